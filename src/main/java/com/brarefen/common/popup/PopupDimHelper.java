/*
 * Base for popups that dim their host activity: a subclass sets popupWindow and activity, then
 * show() installs a transparent background, lowers the window alpha to 0.8 and restores it to 1 on
 * dismiss; show() does not itself display the popup.
 */
package com.brarefen.common.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupDimHelper {
    protected PopupWindow popupWindow;                //弹窗
    protected Activity activity;
    protected View contentView;

    protected void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an alpha of exactly 1 clears the dim flag; any other value turns it on.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    protected void show() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring alpha 1 on dismiss also clears the dim flag through
                // setBackgroundAlpha.
                setBackgroundAlpha(activity, 1f);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundAlpha(activity, 0.8f);
    }

    public interface ResultCallback {
        void onResult(Object object);
    }
}
