/*
 * The request always goes to the system dialog, even for permissions already granted, and nothing
 * checks that the permissions are declared in the manifest; MANAGE_EXTERNAL_STORAGE is handled
 * only by openSettings, since a runtime request cannot grant it.
 */
package permissions;

import android.Manifest;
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
 * request built with permission, interceptor and request (start).
 */
public final class Permissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionInterceptor interceptor;

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static Permissions with(Activity activity) {
        return new Permissions(activity);
    }

    public static Permissions with(Fragment fragment) {
        return new Permissions(fragment.requireActivity());
    }

    // 是否全部已授权
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 被永久拒绝（不再询问）的权限
    public static List<String> getPermanentlyDenied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    // 打开设置页：所有文件访问权限有单独的页面
    public static void openSettings(Context context, String... permissions) {
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Permissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public Permissions interceptor(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(PermissionCallback callback) {
        PermissionInterceptor chain = interceptor != null ? interceptor : new PermissionInterceptor() {
        };
        chain.launchRequest(activity, permissions, callback);
    }
}
