/*
 * Thin entry point that hands the activity on to PermissionUtils.openAppSettings.
 */
package com.brarefen.common.permission;

import android.app.Activity;

public class PermissionSettings {

    // 打开本应用的设置页
    public static void openSettings(Activity activity) {
        PermissionUtils.openAppSettings(activity);
    }
}
