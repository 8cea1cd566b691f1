/*
 * Maps Android permission strings to display names from string resources, grouping related
 * permissions under one name, and joins several into a single line for prompts.
 */
package com.brarefen.common.permission;

import android.Manifest;
import android.content.Context;

import com.brarefen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限的中文名称
 */
public class PermissionNames {

    public static String getPermissionName(Context context, String permission) {
        // A switch on a String throws NullPointerException for a null permission.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return context.getString(R.string.common_permission_camera);
            case Manifest.permission.RECORD_AUDIO:
                return context.getString(R.string.common_permission_microphone);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return context.getString(R.string.common_permission_location);
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                return context.getString(R.string.common_permission_media);
            case Manifest.permission.READ_MEDIA_AUDIO:
                return context.getString(R.string.common_permission_audio);
            case Manifest.permission.POST_NOTIFICATIONS:
                return context.getString(R.string.common_permission_notification);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return context.getString(R.string.common_permission_storage);
            default:
                // Unlisted permissions fall back to the text after the last dot, e.g.
                // android.permission.BLUETOOTH_CONNECT gives BLUETOOTH_CONNECT; text without a dot
                // comes back whole since lastIndexOf gives -1.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }

    // 多个权限的名称，去重后以顿号连接
    public static String getPermissionNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = getPermissionName(context, permission);
            // Dedup is on names, so CAMERA, ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION yield
            // two names, kept in order of first appearance.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        // An empty list gives an empty string.
        return String.join("、", names);
    }
}
