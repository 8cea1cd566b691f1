package IL1Iii.ILil.IL1Iii;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the permission library's interceptor: IL1Iii launches the request, ILil and I丨L
 * pass the granted and denied answers on, I1I runs when the request is over. The defaults do just
 * that.
 */
public interface ILL {

    default void IL1Iii(Activity activity, List<String> permissions, Lu4e281u4e281u4e28I_2 callback) {
        lIu4e28II.Ilil(activity, permissions, this, callback);
    }

    default void ILil(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, Lu4e281u4e281u4e28I_2 callback) {
        if (callback != null) {
            callback.ILil(grantedPermissions, allGranted);
        }
    }

    default void I丨L(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean doNotAskAgain, Lu4e281u4e281u4e28I_2 callback) {
        if (callback != null) {
            callback.IL1Iii(deniedPermissions, doNotAskAgain);
        }
    }

    default void I1I(Activity activity, List<String> permissions, boolean skipRequest, Lu4e281u4e281u4e28I_2 callback) {
    }
}
