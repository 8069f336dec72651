/*
 * Checks StaticHelper's dotted-path lookups. They answer false or null before setup, return the
 * shipped values after setup, follow edits to the loaded object, and answer false or null for a
 * missing key, a path through a non-object, or a value of the wrong kind.
 */
package com.tornelor.fast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticHelperTest {
    @Test
    public void pathsAnswerByKindAndNothingBeforeSetup() throws Exception {
        // With no settings loaded, the boolean lookup answers false and the string and array
        // lookups answer null.
        StaticHelper.Settings = null;
        assertFalse(StaticHelper.getBooleanElement("Analytics.GA4"));
        assertNull(StaticHelper.getStringElement("GameFixes.ForceOrientation"));
        assertNull(StaticHelper.getArrayElement("RatioFixer.MaxRatioSize"));

        // Ctx must be set before setup(), since settings.json is opened through its assets.
        StaticHelper.Ctx = RuntimeEnvironment.getApplication();
        StaticHelper.setup();
        assertTrue(StaticHelper.getBooleanElement("Analytics.GA4"));
        assertFalse(StaticHelper.getBooleanElement("GameFixes.ForceTheme.Enable"));
        assertEquals("sensorLandscape", StaticHelper.getStringElement("GameFixes.ForceOrientation"));
        assertEquals(16, StaticHelper.getArrayElement("RatioFixer.MaxRatioSize").getInt(0));
        assertEquals(9, StaticHelper.getArrayElement("RatioFixer.MaxRatioSize").getInt(1));

        // Lookups read the live object, so a put after setup is seen at once.
        StaticHelper.Settings.getJSONObject("GameFixes").getJSONObject("ForceTheme").put("Enable", true);
        assertTrue(StaticHelper.getBooleanElement("GameFixes.ForceTheme.Enable"));

        assertFalse(StaticHelper.getBooleanElement("GameFixes.Missing"));
        assertNull(StaticHelper.getStringElement("Missing.ForceOrientation"));
        // ForceOrientation holds a string, so optJSONObject stops the walk there and the lookup
        // yields null.
        assertNull(StaticHelper.getArrayElement("GameFixes.ForceOrientation.MaxRatioSize"));
        assertFalse(StaticHelper.getBooleanElement("GameFixes.ForceOrientation"));
        // Each getter answers only for its own kind: a boolean under a string getter gives null,
        // and an object under the array getter gives null.
        assertNull(StaticHelper.getStringElement("Analytics.GA4"));
        assertNull(StaticHelper.getArrayElement("GameFixes"));
    }
}
