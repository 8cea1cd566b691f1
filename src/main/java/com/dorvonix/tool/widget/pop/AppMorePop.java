/*
 * Inflates the action menu once in the constructor. Each showPop rebinds both actions to the
 * callback it is given and shows the popup as a drop-down under the anchor.
 */
package com.dorvonix.tool.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarefen.common.popup.PopupDimHelper;
import com.szjchl.sjsjtbzs.R;

/**
 * 应用的更多操作：分享、删除，选中后回调 "share" 或 "delete"
 */
public class AppMorePop extends PopupDimHelper {

    public AppMorePop(Context context) {
        // The cast throws ClassCastException unless context is an Activity.
        activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_app_more, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showPop(View anchor, ResultCallback callback) {
        // Listeners are set again on every show, so only the latest callback is called.
        setAction(R.id.tv_share, "share", callback);
        setAction(R.id.tv_delete, "delete", callback);
        show();
        popupWindow.showAsDropDown(anchor);
    }

    private void setAction(int id, String result, ResultCallback callback) {
        contentView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so anything the callback shows
                // opens after this window has closed.
                popupWindow.dismiss();
                callback.onResult(result);
            }
        });
    }
}
