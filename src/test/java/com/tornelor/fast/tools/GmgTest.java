/*
 * Checks the "more games" controls through GmgActivity and GmgOtherActivity. GmgActivity keeps
 * exactly one button on top of the content as the content is replaced or added to, shows the offer
 * dialog once, and opens GMG.Url. GmgOtherActivity gets the button but no dialog, and without a
 * GMG.Url neither activity shows either control.
 */
package com.tornelor.fast.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tornelor.fast.activities.GmgActivity;
import com.tornelor.fast.activities.GmgOtherActivity;
import com.tornelor.fast.activities.ScreenFixActivity;
import com.tornelor.fast.utils.StaticHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GmgTest {
    /**
     * This must equal GMG.Url in the shipped settings, because the clicked button's intent is
     * compared against it.
     */
    private static final String URL = "https://example.com/more-games";

    @Before
    public void loadSettings() {
        StaticHelper.Settings = null;
        // The first activity created reads settings.json into StaticHelper.Settings, which later
        // tests edit.
        Robolectric.buildActivity(ScreenFixActivity.class).create();
    }

    /**
     * Only direct children of the content frame are counted, which is where GmgController adds its
     * button.
     */
    private static List<Button> buttons(Activity activity) {
        ViewGroup frame = activity.findViewById(android.R.id.content);
        List<Button> found = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++)
            if (frame.getChildAt(i) instanceof Button)
                found.add((Button) frame.getChildAt(i));
        return found;
    }

    @Test
    public void gmgActivityKeepsOneButtonOnTopAndOffersMoreGamesOnce() {
        GmgActivity activity = Robolectric.buildActivity(GmgActivity.class).setup().get();
        activity.setContentView(new View(activity));
        // A replace then an add: the replace moves the button back into the frame, and the add
        // brings it to the front, so it stays single and last.
        activity.addContentView(new View(activity), new ViewGroup.LayoutParams(10, 10));

        ViewGroup frame = activity.findViewById(android.R.id.content);
        List<Button> buttons = buttons(activity);
        assertEquals(1, buttons.size());
        Button button = buttons.get(0);
        assertEquals(button, frame.getChildAt(frame.getChildCount() - 1));
        // The dialog appears once per creation, not on each content change.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("More games", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(URL), opened.getData());

        // The default configuration is not landscape, so the button starts at the bottom centre; a
        // landscape configuration moves it to the top-end corner.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
    }

    @Test
    public void gmgOtherActivityGetsTheButtonWithoutDialogAndNoUrlAddsNothing() throws Exception {
        GmgOtherActivity other = Robolectric.buildActivity(GmgOtherActivity.class).setup().get();
        assertEquals(1, buttons(other).size());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Removing Url from the loaded settings makes both the button and the offer return before
        // they add anything.
        StaticHelper.Settings.getJSONObject("GMG").remove("Url");
        GmgActivity activity = Robolectric.buildActivity(GmgActivity.class).setup().get();
        activity.setContentView(new View(activity));
        assertTrue(buttons(activity).isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
