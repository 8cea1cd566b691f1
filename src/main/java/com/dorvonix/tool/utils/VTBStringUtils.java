/*
 * Static helpers that delegate to utilcode: drawable to bitmap, byte count to readable size text,
 * and hiding the soft keyboard.
 */
package com.dorvonix.tool.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;

public class VTBStringUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ImageUtils.drawable2Bitmap(drawable);
    }

    // 字节数转为可读大小，如 1.50MB
    public static String getFileSize(long size) {
        return ConvertUtils.byte2FitMemorySize(size);
    }

    /**
     * Only an Activity context can hide the keyboard here; any other context, or null, does
     * nothing.
     */
    public static void closeSoftKeyboard(Context context) {
        if (context instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) context);
        }
    }
}
