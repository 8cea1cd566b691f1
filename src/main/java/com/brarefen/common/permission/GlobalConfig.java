/*
 * Holds process-wide mutable settings as public static fields that any code can read or overwrite;
 * strings start empty, both counts start at zero and the flag starts true.
 */
package com.brarefen.common.permission;

/**
 * 全局配置
 */
public class GlobalConfig {

    public static String primaryValue = "";

    public static String secondaryValue = "";

    public static Boolean enabledFlag = true;

    public static String extraValue = "";

    public static String labelValue = "";

    public static int primaryCount = 0;

    public static String auxiliaryValue = "";

    public static int secondaryCount = 0;

    public static String optionValue = "";

    public static String spareValue = "";
}
