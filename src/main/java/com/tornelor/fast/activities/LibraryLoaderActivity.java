/*
 * Hooks the loader base activity's lifecycle: after calling the superclass, onCreate runs
 * prepareLib, onResume runs resume, onPause runs pause and onDestroy runs destroyLib, so the base
 * class always finishes its own step first. Static state holds the id that getCurrentId returns,
 * and both public checks, onTouchIntercepted and canRunCustomCodeDelayed, return true for every
 * input.
 */
package com.tornelor.fast.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class LibraryLoaderActivity extends LibraryLoaderBaseActivity {

    private static final int STATUS_CREATE = 0;
    private static final int STATUS_TIMER_STARTED = 1;
    private static final int STATUS_GAME_LOCKED = 2;
    private static final int STATUS_DIALOG_STARTED = 3;
    private static final int STATUS_GAME_UN_LOCKED = 4;
    private static String currentId = null;
    private static long safeTimer;
    private static boolean enabled = false;
    private static boolean debug = false;

    /**
     * Returns true for any event, null included, so a caller that branches on this result treats
     * every touch as intercepted.
     */
    public static boolean onTouchIntercepted(MotionEvent event) {
        return true;
    }


    private static LibraryLoaderActivity instance = null;
    private Class pixInappClass;
    private Object pixInappObj;
    private int step = 0;
    private View dialogView;

    private Handler handler = new Handler();

    private static void log(String message) {
    }

    /**
     * Starts at STATUS_CREATE, one of the five codes 0 to 4 declared above.
     */
    public int status = STATUS_CREATE;

    private void pause() {
    }

    private void resume() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareLib();
    }


    private void destroyLib() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLib();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    private void prepareLib() {
    }

    public String getCurrentId() {
        return currentId;
    }

    public boolean canRunCustomCodeDelayed() {
        return true;
    }
}
