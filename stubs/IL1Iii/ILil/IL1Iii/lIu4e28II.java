package IL1Iii.ILil.IL1Iii;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the permission library's request step: asks the system through the activity's
 * result registry and routes the answer through the interceptor.
 */
public final class lIu4e28II {
    private static final AtomicInteger nextKey = new AtomicInteger();

    @SuppressWarnings("unchecked")
    public static void Ilil(Activity activity, List<String> permissions, ILL interceptor, Lu4e281u4e281u4e28I_2 callback) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        (Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
                    }
                    if (denied.isEmpty()) {
                        interceptor.ILil(activity, permissions, granted, true, callback);
                    } else {
                        interceptor.I丨L(activity, permissions, denied, !Lu4e281l.IL1Iii(activity, denied).isEmpty(), callback);
                    }
                    interceptor.I1I(activity, permissions, false, callback);
                });
        launcher[0].launch(permissions.toArray(new String[0]));
    }
}
