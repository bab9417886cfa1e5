/*
 * Checks that every public static id in GandalfResources.StringResources points to an app string
 * resource whose entry name equals the field's name and whose text is not empty.
 */
package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;

import io.github.jalladex.gandalf.GandalfResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void updateCheckStringIdsResolveToStringsOfTheirNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : GandalfResources.StringResources.class.getFields()) {
            // The fields are static, so getInt takes null in place of an instance.
            int id = field.getInt(null);
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            assertEquals("string", resources.getResourceTypeName(id));
            assertFalse(resources.getString(id).isEmpty());
        }
    }
}
