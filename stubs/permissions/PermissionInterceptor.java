package permissions;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the permission library's interceptor: launchRequest launches the request,
 * onGranted and onDenied pass the answers on, onRequestFinished runs when the request is over. The
 * defaults do just that.
 */
public interface PermissionInterceptor {

    default void launchRequest(Activity activity, List<String> permissions, PermissionCallback callback) {
        SystemPermissionRequest.launch(activity, permissions, this, callback);
    }

    default void onGranted(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    default void onDenied(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean doNotAskAgain, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    default void onRequestFinished(Activity activity, List<String> permissions, boolean skipRequest, PermissionCallback callback) {
    }
}
