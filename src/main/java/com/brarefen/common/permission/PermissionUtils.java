/*
 * Wraps a permissions library for activities and fragments, adding an optional confirm dialog
 * before the system request and a local record of recent denials. requestPermissions and
 * requestPermissionsInFragment first answer true when everything is granted, then optionally
 * consult showRationaleIfNeeded. It reads the records kept by PrefsUtil and, for a recorded
 * denial, points the user to settings instead of asking again. Otherwise the request goes through
 * Permissions.with, optionally with a PermissionDescriptionInterceptor. A denial stores a time
 * from PermissionHelper.laterTime(2) under the permission's name, a grant writes an empty string
 * for each granted permission, and isPermanentlyDenied treats a stored time as active until
 * compareTime says it has passed.
 */
package com.brarefen.common.permission;

import permissions.PermissionCallback;
import permissions.Permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brarefen.common.R;
import com.brarefen.common.widget.dialog.CommonDialog;
import com.brarefen.common.widget.dialog.DialogCallbacks;

import java.util.List;
import java.util.Map;

public class PermissionUtils {
          /**
           * Returns true only when every listed permission passes Permissions.isGranted. It is used
           * both for whole batches and for single permissions.
           */
          public static boolean isGranted(Context context, String... permissions) {
                    // Delegates to the library check with the whole varargs array;
                    // showRationaleIfNeeded calls it with a single permission at a time.
                    return Permissions.isGranted(context, permissions);
          }

          public static void openAppSettings(Context context, String... permissions) {
                    Permissions.openSettings(context, permissions);
          }

          /**
           * Gets true when everything is already granted or the library reports allGranted; false
           * for a cancelled dialog, a recorded denial, a partial grant or a denial.
           */
          public interface RequestCallback {
                    /** 权限申请结果 */
                    void requestResult(boolean granted);
          }

          /** 权限申请   fragment **/
          public static void requestPermissionsInFragment(Fragment fragment, boolean isFirstRationale, boolean isShowDialog, String title, String message, boolean showDescription, Map<String, String> descriptions, RequestCallback callback, String... permissions) {
                    // fragment.getContext() and getActivity() return null when the fragment is not
                    // attached, so the fragment must be attached when this is called.
                    if (isGranted(fragment.getContext(), permissions)) {
                              callback.requestResult(true);
                              return;
                    }

                    // 近期被拒绝过的权限，提示前往设置
                    if (isFirstRationale && showRationaleIfNeeded(fragment.getActivity(), isFirstRationale, callback, permissions)) {
                              // Reached when some permission has an unexpired denial record;
                              // showRationaleIfNeeded has then already reported false or shown the
                              // settings dialog, so no system request is made. Because it is only
                              // called when isFirstRationale is true, its showDialog argument is
                              // true here.
                              return;
                    }

                    if (isShowDialog) {
                              // Nothing is requested until the user answers: confirm starts the
                              // library request, cancel reports false without asking the system.
                              CommonDialog.show(fragment.getContext(), title, message, new DialogCallbacks.DialogCallback() {
                                        @Override
                                        public void confirm() {
                                                  requestFragmentPermissions(fragment, showDescription, descriptions, callback, permissions);
                                        }

                                        @Override
                                        public void cancel() {
                                                  callback.requestResult(false);
                                        }
                              });
                    } else {
                              requestFragmentPermissions(fragment, showDescription, descriptions, callback, permissions);
                    }
          }

          /**
           * Same flow as the fragment variant, with the activity used for the grant check, the
           * dialogs and the library request.
           */
          public static void requestPermissions(Activity activity, boolean isFirstRationale, boolean isShowDialog, String title, String message, boolean showDescription, Map<String, String> descriptions, RequestCallback callback, String... permissions) {
                    if (isGranted(activity, permissions)) {
                              callback.requestResult(true);
                              return;
                    }

                    if (isFirstRationale && showRationaleIfNeeded(activity, isFirstRationale, callback, permissions)) {
                              return;
                    }

                    if (isShowDialog) {
                              CommonDialog.show(activity, title, message, new DialogCallbacks.DialogCallback() {
                                        @Override
                                        public void confirm() {
                                                  requestActivityPermissions(activity, showDescription, descriptions, callback, permissions);
                                        }

                                        @Override
                                        public void cancel() {
                                                  callback.requestResult(false);
                                        }
                              });
                    } else {
                              requestActivityPermissions(activity, showDescription, descriptions, callback, permissions);
                    }
          }

          /**
           * Checks permissions in order and stops at the first one with an unexpired denial
           * record, returning true; later permissions are not examined, and granted ones seen
           * before it get their record cleared. Returns false when no such permission exists,
           * including for an empty list. Example: for [A, B, C] with A granted and B recorded, A's
           * record is cleared, B triggers the dialog and C is never checked.
           */
          public static boolean showRationaleIfNeeded(Activity activity, boolean showDialog, RequestCallback callback, String... permissions) {
                    for (String permission : permissions) {
                              if (isGranted(activity, permission)) {
                                        // 已授权，清除拒绝记录
                                        clearPermissionRecord(activity, permission);
                                        continue;
                              }
                              if (isPermanentlyDenied(activity, permission)) {
                                        if (showDialog) {
                                                  String msg = String.format(activity.getString(R.string.common_warn_permission_01), PermissionNames.getPermissionName(activity, permission));
                                                  // Confirm only opens a settings screen and does not
                                                  // call callback; a result is reported here only on
                                                  // cancel.
                                                  CommonDialog.show(activity, activity.getString(R.string.common_title_06), msg, new DialogCallbacks.DialogCallback() {
                                                            @Override
                                                            public void confirm() {
                                                                      // MANAGE_EXTERNAL_STORAGE goes through the library's
                                                                      // settings page for that permission; every other
                                                                      // permission opens PermissionSettings for the
                                                                      // activity.
                                                                      if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                                                                openAppSettings(activity, permission);
                                                                      } else {
                                                                                PermissionSettings.openSettings(activity);
                                                                      }
                                                            }

                                                            @Override
                                                            public void cancel() {
                                                                      callback.requestResult(false);
                                                            }
                                                  });
                                        } else {
                                                  // Without the dialog the denial is reported at once,
                                                  // and true is still returned so the caller skips the
                                                  // request.
                                                  callback.requestResult(false);
                                        }
                                        return true;
                              }
                    }
                    return false;
          }

          // 检查是否被拒绝过且记录未过期
          public static boolean isPermanentlyDenied(Context context, String permission) {
                    // Records are stored under the permission string itself, so each permission
                    // has one record shared by every caller of this class; an empty value means no
                    // record.
                    String lastRequestTime = PrefsUtil.getPref(context, permission, "");
                    if (lastRequestTime.isEmpty()) {
                              return false;
                    }

                    // The record counts while compareTime(now, stored) is zero or negative. After
                    // that the permission is treated as not denied, although the value stays
                    // stored until it is overwritten.
                    // 判断 本地存的拒绝时间是否不早于当前时间
                    return PermissionHelper.compareTime(PermissionHelper.currentTime(), lastRequestTime) <= 0;
          }

          private static void clearPermissionRecord(Context context, String permission) {
                    // Writing an empty string rather than removing the key is enough, because
                    // isPermanentlyDenied returns false for an empty value.
                    PrefsUtil.putPref(context, permission, "");
          }

          // 记录权限被拒绝
          public static void markPermissionRequested(Context context, String permission) {
                    // Stores a time from PermissionHelper.laterTime(2); isPermanentlyDenied keeps
                    // returning true until compareTime against the current time becomes positive.
                    PrefsUtil.putPref(context, permission, PermissionHelper.laterTime(2));
          }

          // 批量清除拒绝记录
          private static void markPermissionsRequested(Context context, List<String> permission) {
                    // Writes an empty string for each permission, the same as
                    // clearPermissionRecord, so permissions reported as granted lose any denial
                    // record.
                    for (String s : permission) {
                              PrefsUtil.putPref(context, s, "");
                    }
          }

          private static void requestActivityPermissions(Activity activity, boolean showDescription, Map<String, String> descriptions, RequestCallback callback, String... permissions) {
                    // A new interceptor is created per request when showDescription is true; with
                    // null the library request runs without the top popup.
                    Permissions.with(activity).permission(permissions)
                              .interceptor(showDescription ? new PermissionDescriptionInterceptor(descriptions) : null)
                              .request(new PermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                                  // callback gets allGranted, so a partial grant
                                                  // reports false; records are cleared only for the
                                                  // permissions the library lists as granted.
                                                  callback.requestResult(allGranted);
                                                  markPermissionsRequested(activity, permissions);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                  // Each denied permission gets a fresh record whether
                                                  // or not doNotAskAgain is set, so the next request
                                                  // with isFirstRationale true is diverted to the
                                                  // settings dialog until the record expires.
                                                  for (String s : permissions) {
                                                            markPermissionRequested(activity, s);
                                                  }
                                                  callback.requestResult(false);
                                        }
                              });
          }

          private static void requestFragmentPermissions(Fragment fragment, boolean showDescription, Map<String, String> descriptions, RequestCallback callback, String... permissions) {
                    // Fragment form of the same request; records are written through
                    // fragment.getContext(), which needs the fragment still attached when the
                    // result arrives.
                    Permissions.with(fragment).permission(permissions)
                              .interceptor(showDescription ? new PermissionDescriptionInterceptor(descriptions) : null)
                              .request(new PermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                                  callback.requestResult(allGranted);
                                                  markPermissionsRequested(fragment.getContext(), permissions);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                                  for (String s : permissions) {
                                                            markPermissionRequested(fragment.getContext(), s);
                                                  }
                                                  callback.requestResult(false);
                                        }
                              });
          }
}
