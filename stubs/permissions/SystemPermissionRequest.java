/*
 * The activity must be an androidx ComponentActivity, or the cast throws ClassCastException;
 * onRequestFinished always gets skipRequest false, because no step here skips the system request.
 */
package permissions;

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
public final class SystemPermissionRequest {
    private static final AtomicInteger nextKey = new AtomicInteger();

    @SuppressWarnings("unchecked")
    public static void launch(Activity activity, List<String> permissions, PermissionInterceptor interceptor, PermissionCallback callback) {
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
                        interceptor.onGranted(activity, permissions, granted, true, callback);
                    } else {
                        interceptor.onDenied(activity, permissions, denied, !Permissions.getPermanentlyDenied(activity, denied).isEmpty(), callback);
                    }
                    interceptor.onRequestFinished(activity, permissions, false, callback);
                });
        launcher[0].launch(permissions.toArray(new String[0]));
    }
}
