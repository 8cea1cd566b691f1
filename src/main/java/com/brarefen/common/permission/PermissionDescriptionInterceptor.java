/*
 * Shows a text popup at the top of the activity window while a permission request runs, and
 * otherwise passes results through to the caller's callback. launchRequest builds the message from
 * the descriptions map and hands the request to SystemPermissionRequest.launch with this
 * interceptor. It then posts a show 300 ms later on the shared main-thread handler.
 * onRequestFinished clears popupEnabled and dismisses the popup, so the delayed show in
 * showPopupIfAlive only proceeds while the request is still open. onGranted and onDenied forward
 * results to the chain callback when one is given.
 */
package com.brarefen.common.permission;

import permissions.PermissionCallback;
import permissions.PermissionInterceptor;
import permissions.Permissions;
import permissions.SystemPermissionRequest;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.brarefen.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述： 权限申请拦截器，申请时在页面顶部弹出权限用途说明
 */
public final class PermissionDescriptionInterceptor implements PermissionInterceptor {
          /**
           * The map is keyed by permission string and read on every launchRequest; it must be
           * non-null whenever a requested permission is not yet granted, since the loop calls get
           * on it.
           */
          public PermissionDescriptionInterceptor(Map<String, String> descriptions) {
                    this.descriptions = descriptions;
          }

          /**
           * Static, so every instance posts to the same main-thread queue; delayed shows are never
           * removed from it on finish, which is why popupEnabled is checked when they run.
           */
          public final static Handler mainHandler = new Handler(Looper.getMainLooper());
          private Map<String, String> descriptions;
          /**
           * Created on the first show and reused by later shows of the same instance; it keeps the
           * content view inflated for the activity it was first shown in.
           */
          private PopupWindow popupWindow;
          /**
           * Set true in launchRequest and false in onRequestFinished. A delayed show that fires
           * after onRequestFinished sees false and does nothing.
           */
          private boolean popupEnabled;

          @Override
          public void onRequestFinished(
                    @NonNull Activity activity,
                    @NonNull List<String> permissions,
                    boolean skipRequest,
                    @Nullable PermissionCallback callback) {

                    popupEnabled = false;
                    dismissPopup();
          }

          @Override
          public void launchRequest(
                    @NonNull Activity activity,
                    @NonNull List<String> permissions,
                    @Nullable PermissionCallback chain) {

                    popupEnabled = true;
                    List<String> permanentDeniedPermissions = Permissions.getPermanentlyDenied(activity, permissions);
                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    int orientation = activity.getResources().getConfiguration().orientation;
                    // Only ungranted permissions with a non-empty description contribute, joined
                    // with no separator: for [A, B] with A granted and B mapped to "text B" the
                    // message is "text B"; if B and C are both ungranted with texts "x" and "y" it
                    // becomes "xy".
                    StringBuffer msg = new StringBuffer();
                    for (String permission : permissions) {
                              if (!Permissions.isGranted(activity, permission)) {
                                        // 未授权的权限，追加描述
                                        if (!StringUtils.isEmpty(descriptions.get(permission))) {
                                                  msg.append(descriptions.get(permission));
                                        }
                              }
                    }

                    // Fallback when no ungranted permission has a description, which includes the
                    // case where all are granted: a resource string formatted with the names of
                    // the permanently denied permissions fetched at the start of the method.
                    if (StringUtils.isEmpty(msg.toString())) {
                              msg.append(activity.getString(R.string.common_permission_message, PermissionNames.getPermissionNames(activity, permanentDeniedPermissions)));
                    }

                    // The list is copied before being passed on, so the launcher works on its own
                    // list rather than the caller's; the popup is scheduled only after launch has
                    // been called.
                    SystemPermissionRequest.launch(activity, new ArrayList<>(permissions), this, chain);

                    // activity, rootView and msg are captured here, so the show 300 ms later uses
                    // the message built above; if the request has finished by then,
                    // showPopupIfAlive returns without showing.
                    mainHandler.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                        showPopupIfAlive(activity, rootView, msg);
                              }
                    }, 300);
          }

          @Override
          public void onGranted(@NonNull Activity activity,
                                    @NonNull List<String> allPermissions,
                                    @NonNull List<String> grantedPermissions,
                                    boolean allGranted,
                                    @Nullable PermissionCallback chain) {
                    // Without a chain the result is dropped; only the granted subset and
                    // allGranted are passed on, not allPermissions.
                    if (chain == null) {
                              return;
                    }
                    chain.onGranted(grantedPermissions, allGranted);
          }

          @Override
          public void onDenied(
                    @NonNull Activity activity,
                    @NonNull List<String> allPermissions,
                    @NonNull List<String> deniedPermissions,
                    boolean doNotAskAgain,
                    @Nullable PermissionCallback chain) {
                    // Same rule as onGranted: the denied subset and doNotAskAgain go to the chain
                    // only when it is non-null.
                    if (chain == null) {
                              return;
                    }
                    chain.onDenied(deniedPermissions, doNotAskAgain);
          }

          /**
           * Guards the delayed show. It skips if onRequestFinished already ran or if the activity
           * is finishing or destroyed. isDestroyed exists only from API 17.
           */
          private void showPopupIfAlive(Activity activity, ViewGroup rootView, StringBuffer msg) {
                    if (!popupEnabled) {
                              return;
                    }
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                              return;
                    }
                    showPopup(activity, rootView, msg.toString());
          }

          private void showPopup(Activity activity, ViewGroup rootView, String msg) {
                    // The first call inflates the layout against rootView without attaching it,
                    // then sets full width, content height, dialog animation and a transparent
                    // background, with outside touches enabled.
                    if (popupWindow == null) {
                              View contentView = LayoutInflater.from(activity).inflate(R.layout.vtb_permission_description_popup, rootView, false);
                              popupWindow = new PopupWindow(activity);
                              popupWindow.setContentView(contentView);
                              popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                              popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                              popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                              popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                              popupWindow.setTouchable(true);
                              popupWindow.setOutsideTouchable(true);
                    }
                    // The text is set on every show, so a reused popup displays the current
                    // message rather than the one it was created with.
                    TextView tvMsg = popupWindow.getContentView().findViewById(R.id.tv_permission_description_message);
                    tvMsg.setText(msg);
                    // Anchored to the decor view at the top edge with no offset.
                    popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
          }

          private void dismissPopup() {
                    // Returns quietly when no popup was created or it is already hidden, so
                    // onRequestFinished can call this after every request, shown or not.
                    if (popupWindow == null) {
                              return;
                    }
                    if (!popupWindow.isShowing()) {
                              return;
                    }
                    popupWindow.dismiss();
          }

}
