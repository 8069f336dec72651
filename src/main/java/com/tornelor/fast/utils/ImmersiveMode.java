package com.tornelor.fast.utils;

import android.app.Activity;
import android.view.View;

/**
 * Immersive full screen: one shared instance puts an activity's window in sticky immersive mode.
 */
public class ImmersiveMode {
    /**
     * Holds no state, so one shared instance serves every activity.
     */
    private static final ImmersiveMode instance = new ImmersiveMode();

    public static ImmersiveMode getInstance() {
        return instance;
    }

    /** Hides the status and navigation bars and lays the content out behind them. */
    public void apply(Activity activity) {
        // The LAYOUT_ flags lay the content out as if the bars were gone, so it does not jump when
        // sticky mode briefly shows them.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
