package com.ralteria.update.util;

/**
 * 升级配置的默认值
 */
public class UpdateDefaults {

    /**
     * UpdateConfig 的初始版本号，UpdateActivity 记录的就是它。
     */
    public static String defaultVersion() {
        // Non-null (null reads back as "no record") and equal to no real version, so recordAndCheck keeps the recorded time and shows the update again after two days.
        return "";
    }
}
