/*
 * Checks by reflection that every int constant in each nested class of AppResources equals the id
 * the app's resource table gives that field name, under a resource type derived from the nested
 * class's name, and that exactly 61 constants were compared.
 */
package com.solrinia.push;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    /** Each constant must be the id the resource table gives its name under its type. */
    @Test
    public void everyConstantMatchesTheResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int checked = 0;
        for (Class<?> type : AppResources.class.getDeclaredClasses()) {
            // The type is the simple name with "Res" removed and lower-cased, so a class named
            // StringRes would give "string". getIdentifier returns 0 when nothing matches, which
            // then fails the assertion.
            String typeName = type.getSimpleName().replace("Res", "").toLowerCase();
            for (Field field : type.getDeclaredFields()) {
                // getInt(null) reads a static field, so a non-static or non-numeric field throws
                // here instead of being skipped.
                assertEquals(typeName + "/" + field.getName(),
                        field.getInt(null), res.getIdentifier(field.getName(), typeName, pkg));
                checked++;
            }
        }
        // The count catches nested classes or fields that vanish, because the loops would pass
        // with nothing left to check.
        assertEquals(61, checked);
    }
}
