/*
 * Shows toasts with a custom layout using the application context from VTBApplication; the public
 * enabled flag suppresses all of them when false.
 */
package com.brarefen.common.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarefen.common.R;
import com.brarefen.common.base.VTBApplication;

public class ToastUtil {
    public static boolean enabled = true;

    private static void showToast(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        // Inflated with no parent; Toast.setView below attaches it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.shape_base_toast, null);
        TextView msgTv = contentView.findViewById(R.id.text_toast);

        msgTv.setText(text);
        toast.setDuration(duration);
        toast.setView(contentView);
        // Anchored to the bottom edge and raised 400 pixels above it.
        toast.setGravity(Gravity.BOTTOM, 0, 400);
        toast.show();

    }

    public static void showLong(CharSequence text) {
        // Null or empty text becomes an empty string before display; showShort skips this step and
        // passes text as given.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (enabled) {
            showToast(VTBApplication.getContext(), text, Toast.LENGTH_LONG);
        }
    }

    public static void showShort(CharSequence text) {
        if (enabled) {
            showToast(VTBApplication.getContext(), text, Toast.LENGTH_SHORT);
        }
    }


}
