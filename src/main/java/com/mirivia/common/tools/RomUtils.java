/*
 * Detects MIUI by reading one system property through reflection.
 */
package com.mirivia.common.tools;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * ROM detection through system properties.
 */
public class RomUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * 小米MIUI系统会设置 ro.miui.ui.version.name
     */
    public static boolean isMiui() {
        // isEmpty covers both the null from a failed lookup and the empty string
        // SystemProperties.get returns for an unset key.
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * SystemProperties is hidden from the SDK, so it is reached by reflection. Any failure reads
     * as an unset property.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so invoke takes null as its receiver.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
