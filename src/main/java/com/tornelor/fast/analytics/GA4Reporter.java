package com.tornelor.fast.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * GA4 reporting through Firebase Analytics: a screen_view on resume and, on pause, a
 * user_engagement with the time spent since that resume.
 */
public class GA4Reporter {
    /**
     * One shared instance holds a single resumedAt for every activity, so the latest resume wins.
     */
    private static final GA4Reporter instance = new GA4Reporter();
    private long resumedAt;

    public static GA4Reporter getInstance() {
        return instance;
    }

    /** Pause: reports the engagement time since the paired resume. */
    public void onPause(Activity activity) {
        Bundle params = new Bundle();
        // For example, a resume at 10000 ms and a pause at 11500 ms give 1500. A pause before any
        // resume measures from 0, the boot time.
        params.putLong("engagement_time_msec", SystemClock.elapsedRealtime() - resumedAt);
        FirebaseAnalytics.getInstance(activity).logEvent("user_engagement", params);
    }

    /** Resume: reports the screen and notes the time. */
    public void onResume(Activity activity) {
        // This is taken before logging so the paired pause measures from this resume.
        resumedAt = SystemClock.elapsedRealtime();
        Bundle params = new Bundle();
        params.putString("screen_class", activity.getClass().getName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }
}
