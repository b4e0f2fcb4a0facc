package com.obmevel.android.p1.common.log;

/**
 * The tag and name under which the plugin's debug logger reports.
 */
public class Logger {
    private static volatile String sTag;
    private static volatile String sName;

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setName(String name) {
        sName = name;
    }
}
