/*
 * Shows that AnalyticsNativeActivity reports a screen_view on each resume and a user_engagement on
 * each pause, with the time since the resume, while Analytics.GA4 is on, and nothing once it is
 * off. Events are read from the shared FirebaseAnalytics instance.
 */
package com.tornelor.fast.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tornelor.fast.activities.AnalyticsNativeActivity;
import com.tornelor.fast.activities.ScreenFixActivity;
import com.tornelor.fast.utils.StaticHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsNativeActivityTest {
    @Test
    public void resumeAndPauseReportScreenViewAndEngagementWhileGa4IsOn() throws Exception {
        StaticHelper.Settings = null;
        // Creating a ScreenFixActivity loads the settings, which the GA4 switch at the end edits.
        Robolectric.buildActivity(ScreenFixActivity.class).create();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        // The analytics instance is shared across tests, so events left over from earlier ones are
        // cleared first.
        events.clear();

        ActivityController<AnalyticsNativeActivity> controller =
                Robolectric.buildActivity(AnalyticsNativeActivity.class).create().start().resume();
        // The Robolectric clock moves only when idled, so the engagement time comes out as exactly
        // 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.pause().resume();

        assertEquals(3, events.size());
        assertEquals("screen_view", events.get(0).first);
        assertEquals(AnalyticsNativeActivity.class.getName(), events.get(0).second.getString("screen_class"));
        assertEquals("user_engagement", events.get(1).first);
        assertEquals(1500, events.get(1).second.getLong("engagement_time_msec"));
        assertEquals("screen_view", events.get(2).first);

        // The flag is read on each pause and resume, so turning it off adds no events to the three
        // already logged.
        StaticHelper.Settings.getJSONObject("Analytics").put("GA4", false);
        controller.pause().resume();
        assertEquals(3, events.size());
    }
}
