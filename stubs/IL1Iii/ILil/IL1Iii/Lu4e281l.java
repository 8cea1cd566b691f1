package IL1Iii.ILil.IL1Iii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library's entry point: status checks, the settings screen, and a
 * request built with I丨iL (permissions), I1I (interceptor) and L丨1丨1丨I (start).
 */
public final class Lu4e281l {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private ILL interceptor;

    private Lu4e281l(Activity activity) {
        this.activity = activity;
    }

    public static Lu4e281l IL丨丨l(Activity activity) {
        return new Lu4e281l(activity);
    }

    public static Lu4e281l Lil(Fragment fragment) {
        return new Lu4e281l(fragment.requireActivity());
    }

    // 是否全部已授权
    public static boolean l丨Li1LL(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 被永久拒绝（不再询问）的权限
    public static List<String> IL1Iii(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!l丨Li1LL(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    // 打开设置页：所有文件访问权限有单独的页面
    public static void lIi丨I(Context context, String... permissions) {
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Arrays.asList(permissions).contains("android.permission.MANAGE_EXTERNAL_STORAGE")
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Lu4e281l I丨iL(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public Lu4e281l I1I(ILL interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void L丨1丨1丨I(Lu4e281u4e281u4e28I_2 callback) {
        ILL chain = interceptor != null ? interceptor : new ILL() {
        };
        chain.IL1Iii(activity, permissions, callback);
    }
}
