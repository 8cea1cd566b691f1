/*
 * Builds and shows a non-cancelable AlertDialog with confirm and cancel buttons, returning it so
 * the caller can dismiss it later.
 */
package com.brarefen.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brarefen.common.R;

/**
 * 通用确认弹窗：确定回调 confirm，取消回调 cancel
 */
public class CommonDialog {

    /**
     * Because it cannot be cancelled, back and outside taps are ignored and only a button press
     * reaches the callback; either button also closes the dialog.
     */
    public static AlertDialog show(Context context, String title, String message, DialogCallbacks.DialogCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.confirm();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }
}
