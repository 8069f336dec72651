/*
 * Checks ScreenFixActivity's screen fixes on an 800x360 landscape screen. It covers immersive
 * flags on create and when focus returns, the forced orientation and its re-request, and the
 * black-bordered ratio box with touch coordinates shifted by its margin. It also covers the cutout
 * offset and the forced theme. Tests change settings by mutating StaticHelper.Settings after the
 * first launch. This works because setup() keeps the object already read, and the @Before reset
 * keeps those changes inside one test.
 */
package com.tornelor.fast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tornelor.fast.utils.StaticHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A long landscape screen: 800x360 pixels, longer than the shipped 16:9. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class ScreenFixActivityTest {
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Before
    public void unloadSettings() {
        StaticHelper.Settings = null;
    }

    private ScreenFixActivity launch() {
        return Robolectric.buildActivity(ScreenFixActivity.class).setup().get();
    }

    /**
     * Returns the live settings group, so a put through it is seen by every later read within the
     * test.
     */
    private static JSONObject setting(String group) throws Exception {
        return StaticHelper.Settings.getJSONObject(group);
    }

    private static ViewGroup content(ScreenFixActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void immersiveOnCreateAndWhenFocusReturns() {
        ScreenFixActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // Clearing the flags by hand shows that losing focus does not reapply them and that
        // regaining focus does.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void orientationRequestedOnCreateAndAgainLaterButNotForUnknownValues() throws Exception {
        ScreenFixActivity activity = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Advancing the main looper 2500 ms lets the activity request sensorLandscape again after
        // the portrait request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // An orientation name the code does not know leaves the request at UNSPECIFIED rather than
        // forcing anything.
        setting("GameFixes").put("ForceOrientation", "upsideDown");
        ScreenFixActivity other = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, other.getRequestedOrientation());
    }

    @Test
    public void ratioBoxCentredInBlackWithTouchesShiftedByItsMargins() throws Exception {
        ScreenFixActivity activity = launch();
        View game = new View(activity);
        activity.setContentView(game);

        RelativeLayout border = (RelativeLayout) content(activity).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) border.getBackground()).getColor());
        ViewGroup box = (ViewGroup) border.getChildAt(0);
        RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // With 16:9 on a 360-pixel height the box is 360*16/9 = 640 wide, leaving (800-640)/2 = 80
        // pixels of black on each side.
        assertEquals(640, boxParams.width);
        assertEquals(360, boxParams.height);
        assertEquals(RelativeLayout.TRUE, boxParams.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertSame(game, ((ViewGroup) box.getChildAt(0)).getChildAt(0));

        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0);
        // The touch at x=100 lands 100-80 = 20 inside the box; y=50 stays the same because the box
        // fills the full height.
        activity.onTouchEvent(touch);
        assertEquals(20, touch.getX(), 0.01);
        assertEquals(50, touch.getY(), 0.01);
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 300, 10, 0);
        activity.onGenericMotionEvent(hover);
        // Hover events are shifted the same way: 300-80 = 220.
        assertEquals(220, hover.getX(), 0.01);

        // With FixTouchOffset off, the touch already at 20 is left unchanged instead of moving
        // another 80 to -60. A 3:1 limit exceeds 800/360 ≈ 2.22, so the next launch builds no box.
        setting("RatioFixer").put("FixTouchOffset", false).put("MaxRatioSize", new JSONArray("[3, 1]"));
        activity.onTouchEvent(touch);
        assertEquals(20, touch.getX(), 0.01);
        ScreenFixActivity within = launch();
        View other = new View(within);
        within.setContentView(other);
        assertSame(other, ((ViewGroup) content(within).getChildAt(0)).getChildAt(0));
    }

    @Test
    public void cutoutRemovalOffsetsTheContentWithAndWithoutRatio() throws Exception {
        ScreenFixActivity activity = launch();
        // RemoveCutOut is set before the insets arrive and before setContentView, the order in
        // which the offset is built.
        setting("GameFixes").put("RemoveCutOut", true);
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(new DisplayCutout(
                Insets.of(40, 0, 0, 0), new Rect(0, 0, 40, 360), null, null, null)).build();
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(insets);
        View game = new View(activity);
        activity.setContentView(game);

        FrameLayout black = (FrameLayout) content(activity).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) black.getBackground()).getColor());
        FrameLayout area = (FrameLayout) black.getChildAt(0);
        FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) area.getLayoutParams();
        // A 40-pixel left cutout leaves an area of 800-40 = 760 by 360, shifted right by 40.
        assertEquals(40, areaParams.leftMargin);
        assertEquals(760, areaParams.width);
        assertEquals(360, areaParams.height);
        View holder = area.getChildAt(0);
        FrameLayout.LayoutParams holderParams = (FrameLayout.LayoutParams) holder.getLayoutParams();
        // The ratio 760/360 ≈ 2.11 exceeds 16/9 ≈ 1.78, so ratioFixViewParams uses height*16/9 =
        // 640 by 360, centred inside the area.
        assertEquals(640, holderParams.width);
        assertEquals(360, holderParams.height);
        assertEquals(Gravity.CENTER, holderParams.gravity);
        assertSame(game, ((ViewGroup) holder).getChildAt(0));

        // Without MaxRatioSize, the area keeps its cutout margin but holds the game directly, with
        // no sized holder.
        setting("RatioFixer").remove("MaxRatioSize");
        ScreenFixActivity plain = launch();
        plain.getWindow().getDecorView().dispatchApplyWindowInsets(insets);
        View other = new View(plain);
        plain.setContentView(other);
        FrameLayout plainArea = (FrameLayout) ((ViewGroup) content(plain).getChildAt(0)).getChildAt(0);
        assertEquals(40, ((FrameLayout.LayoutParams) plainArea.getLayoutParams()).leftMargin);
        assertSame(other, plainArea.getChildAt(0));

        plain.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 0, 40, 0), null, null, new Rect(760, 0, 800, 360), null)).build());
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) plainArea.getLayoutParams();
        // After a cutout on the right edge is dispatched, the area already built keeps its left
        // margin of 40 and its width of 760.
        assertEquals(40, rightParams.leftMargin);
        assertEquals(760, rightParams.width);
    }

    @Test
    public void forceThemeDropsBothSetThemeCalls() throws Exception {
        ScreenFixActivity activity = launch();
        int manifestTheme = activity.getThemeResId();
        // Enable is read on each setTheme call, so switching it after launch changes what the next
        // calls do.
        setting("GameFixes").getJSONObject("ForceTheme").put("Enable", true);
        activity.setTheme(android.R.style.Theme_Material_Light);
        Resources.Theme other = activity.getResources().newTheme();
        activity.setTheme(other);
        // Both the resource-id form and the Theme-object form of setTheme are ignored while
        // forced.
        assertEquals(manifestTheme, activity.getThemeResId());
        assertNotSame(other, activity.getTheme());

        setting("GameFixes").getJSONObject("ForceTheme").put("Enable", false);
        activity.setTheme(android.R.style.Theme_Material_Light);
        assertEquals(android.R.style.Theme_Material_Light, activity.getThemeResId());
    }
}
