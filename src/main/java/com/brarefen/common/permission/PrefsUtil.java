/*
 * Reads and writes SharedPreferences: string values go to the file named by prefsName, while the
 * ad switch and the privacy-consent flag each live under key "type" in their own fixed files.
 */
package com.brarefen.common.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    /**
     * Public and mutable; changing it redirects all later getPref and putPref calls to a different
     * preferences file.
     */
    public static String prefsName = "vSP";

    public static String getPref(Context mContext, String key, String defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean putPref(Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }


    public static boolean isAdEnabled(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("AD", Context.MODE_PRIVATE);
        // Returns true when nothing was ever stored, so ads count as enabled by default.
        return sp.getBoolean("type", true);
    }

    public static boolean isPrivacyAgreed(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("argee_privacy", Context.MODE_PRIVATE);
        // Returns false until setPrivacyAgreed stores a value, so consent is never assumed.
        return sp.getBoolean("type", false);
    }

    public static void setPrivacyAgreed(Context mContext, boolean agreed) {
        SharedPreferences sp = mContext.getSharedPreferences("argee_privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("type", agreed);
        editor.commit();
    }
}
