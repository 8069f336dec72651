/*
 * Runs the packaged app under Robolectric as a whole. It checks that the manifest's launcher
 * starts with its theme, label, orientation and immersive flags, and that every declared activity
 * goes through its full lifecycle. It also checks that the Debug flags in the settings turn on the
 * traces printed to standard output. Each test starts from unloaded settings, so the first
 * activity created reads settings.json again.
 */
package com.tornelor.fast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.view.View;

import apk.starwarsrebelsghostraid.R;

import com.tornelor.fast.utils.StaticHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void unloadSettings() {
        // StaticHelper.setup() returns early once Settings is set, so without this reset a value
        // put by an earlier test would leak into this one.
        StaticHelper.Settings = null;
    }

    @Test
    public void launcherStartsWithManifestThemeLabelAndShippedSettings() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so isResumed() can be
        // checked right after.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        assertTrue(activity instanceof ScreenFixActivity);
        assertTrue(activity.isResumed());
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        assertEquals(context.getColor(R.color.purple_500), theme.getColor(0, 0));
        assertEquals(context.getString(R.string.app_name),
                context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
        // sensorLandscape is the shipped GameFixes.ForceOrientation value.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The expected value is the same six flags that ImmersiveMode.apply sets, in a different
        // order; OR makes the order irrelevant.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void everyDeclaredActivityRunsItsLifecycle() throws Exception {
        ActivityInfo[] declared = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // This pins the manifest to five activities, so adding or removing one must update this
        // count.
        assertEquals(5, declared.length);
        for (ActivityInfo info : declared) {
            // An explicit intent per declared name; Class.forName below needs each name to be a
            // fully qualified class.
            Intent intent = new Intent().setComponent(new ComponentName(context, info.name));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            assertTrue(info.name, controller.get().isResumed());
            // Pausing before stop() proves the activity really leaves the resumed state instead of
            // jumping straight to destroy.
            controller.pause();
            assertFalse(info.name, controller.get().isResumed());
            if (controller.get() instanceof LibraryLoaderActivity) {
                LibraryLoaderActivity loader = (LibraryLoaderActivity) controller.get();
                assertNull(loader.getCurrentId());
                assertTrue(loader.canRunCustomCodeDelayed());
                assertTrue(LibraryLoaderActivity.onTouchIntercepted(null));
            }
            controller.stop().destroy();
            assertTrue(info.name, controller.get().isDestroyed());
        }
    }

    @Test
    public void debugFlagsPrintTraces() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Creating the first activity loads the shipped settings, whose Debug flags are off,
            // so no trace containing "FAST" may appear yet.
            Robolectric.buildActivity(ScreenFixActivity.class).create();
            assertFalse(printed.toString().contains("FAST"));
            // This replaces any Debug group in the loaded settings; later activities see it
            // because setup() keeps the object already read.
            StaticHelper.Settings.put("Debug", new org.json.JSONObject()
                    .put("DEBUG_GMG", true).put("DEBUG_RATIO_FIX", true).put("DEBUG_REPLACEACTIVITY", true));
            // Setting the content is what runs the ratio fix and so prints its trace.
            Robolectric.buildActivity(ScreenFixActivity.class).create().get().setContentView(new View(context));
            Robolectric.buildActivity(GmgActivity.class).create();
        } finally {
            // Restored in finally so a failing create cannot leave standard output captured for
            // later tests.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("FAST: ThemeActivity is using immersive mode"));
        assertTrue(printed.toString().contains("FAST RelativeLayout ratioFixView"));
        assertTrue(printed.toString().contains("FAST GMG onCreate"));
    }
}
