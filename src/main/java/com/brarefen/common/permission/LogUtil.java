/*
 * Wraps android.util.Log behind one static switch, so every method here stays silent until
 * setEnabled(true) is called.
 */
package com.brarefen.common.permission;

import android.util.Log;

public class LogUtil {

    /**
     * Defaults to false, so logging is off from class load until setEnabled turns it on.
     */
    private static boolean enabled;  //是否显示

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * The arguments are joined with no separator, so debug(tag, "n=", 3) logs "n=3".
     */
    public static void debug(String tag, Object... msg) {   //...参数只能放在后面
        printLog(Log.DEBUG, null, tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }


    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    private static void printLog(int type, Throwable tr, String tag, Object... args) {
        if (!enabled) return;
        String msg;
        if (tr == null) {
            // 拼接参数
            msg = "";
            if (args != null && args.length > 0) {
                for (Object object : args) {
                    // String concatenation turns each argument into text, printing null ones as
                    // "null".
                    msg += object;
                }
            }
        } else {
            msg = String.format("%1$s\n%2$s", tr.getMessage(), Log.getStackTraceString(tr));
        }
        Log.println(type, tag, msg);
    }

    //日志开始、结束标记
    public static void infoSection(String tag, String msg) {
        if (enabled) {
            // The tag gets a row of equals signs appended, which sets section markers apart from
            // plain info lines.
            Log.i(tag + "=============", msg);
        }
    }


}
