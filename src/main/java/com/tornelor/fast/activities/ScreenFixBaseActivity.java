/*
 * An empty subclass of Activity with no added behaviour.
 */
package com.tornelor.fast.activities;

import android.app.Activity;

public class ScreenFixBaseActivity extends Activity {
}
