package com.brarefen.common.permission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times of the permission denial records, as "yyyy-MM-dd HH:mm:ss" text.
 */
public class PermissionHelper {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String currentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(Calendar.getInstance().getTime());
    }

    // 当前时间之后 days 天
    public static String laterTime(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(PATTERN, Locale.US).format(calendar.getTime());
    }

    /**
     * Negative when first is earlier than second, zero when equal, positive when later. Text that
     * does not parse counts as the earliest time.
     */
    public static int compareTime(String first, String second) {
        return Long.compare(parse(first), parse(second));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
