package permissions;

import java.util.List;

/**
 * Stand-in for the permission library's result callback (the library is not served): onGranted
 * when every permission is granted, onDenied with the denied ones.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
