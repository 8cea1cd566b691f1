/*
 * Current local time as a single 14-digit number.
 */
package com.dorvonix.tool.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VTBTimeUtils {

    // 当前时间，格式 yyyyMMddHHmmss
    public static long currentDateParserLong() {
        // Locale.US keeps the digits ASCII, so that parseLong can read them.
        return Long.parseLong(TimeUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)));
    }
}
