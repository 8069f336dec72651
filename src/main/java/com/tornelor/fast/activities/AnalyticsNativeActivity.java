/*
 * Forwards pause and resume to the GA4Reporter singleton after the NativeActivity base step, but
 * only when the Analytics.GA4 flag is set.
 */
package com.tornelor.fast.activities;

import android.app.NativeActivity;

import com.tornelor.fast.analytics.GA4Reporter;
import com.tornelor.fast.utils.StaticHelper;

public class AnalyticsNativeActivity extends NativeActivity {

    protected void onPause() {
        super.onPause();
        // The flag is read on each call, so a changed value applies at the next pause or resume.
        if (StaticHelper.getBooleanElement("Analytics.GA4")) {
            GA4Reporter.getInstance().onPause(this);
        }
    }

    protected void onResume() {
        super.onResume();
        if (StaticHelper.getBooleanElement("Analytics.GA4")) {
            GA4Reporter.getInstance().onResume(this);
        }
    }
}
