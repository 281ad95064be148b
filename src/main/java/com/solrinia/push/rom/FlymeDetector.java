/*
 * getMethod throws NoSuchMethodException when Build has no public hasSmartBar, and any exception
 * in the lookup is caught and turned into false.
 */
package com.solrinia.push.rom;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Detects Flyme by the presence of Build.hasSmartBar().
 */
public final class FlymeDetector {
    public static boolean isFlyme() {
        try {

            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
