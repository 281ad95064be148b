/*
 * Returns true when BuildProperties yields any non-null value for ro.build.version.emui; an
 * IOException while creating or reading it counts as false.
 */
package com.solrinia.push.rom;

import java.io.IOException;

/**
 * Huawei rom detector based on build property.
 */

public class EmuiDetector {
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";

    public static boolean isEMUI() {
        try {
            BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
