/*
 * Routes content-setting and content-change callbacks of an activity built on GmgOtherBaseActivity
 * to a single, lazily created GmgController, always after the base-class step. Whole-content calls
 * (the setContentView overloads and onCreate) pass true. addContentView, onContentChanged and
 * onCustomContentChanged pass false. onConfigurationChanged forwards the orientation only when a
 * controller already exists. Each hook logs a trace line when Debug.DEBUG_GMG is set.
 */
package com.tornelor.fast.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tornelor.fast.tools.GmgController;
import com.tornelor.fast.utils.StaticHelper;

/**
 * This has the same hooks as GmgActivity on a different base class, but onCreate does not call
 * showOffer().
 */
public class GmgOtherActivity extends GmgOtherBaseActivity {

    /**
     * Shared by every hook and built on first need; it stays null until some content hook runs.
     */
    private GmgController controller;

    public void addContentView(View view, ViewGroup.LayoutParams params){
        super.addContentView(view, params);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG addContentView");
        }
        // Creating it here rather than only in onCreate lets a view added before onCreate's body
        // still be reported.
        if (controller == null) {
            controller = new GmgController();
        }
        controller.onContentChanged(this, false);
    }

    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onConfigurationChanged");
        }
        // An orientation change before any content hook has nothing to notify, so it is ignored
        // instead of creating a controller.
        if (controller == null) {
            return;
        }
        // Null configuration maps to ORIENTATION_UNDEFINED, so the controller always receives an
        // int.
        controller.onOrientationChanged(configuration != null ? configuration.orientation : Configuration.ORIENTATION_UNDEFINED);
    }

    public void onContentChanged(){
        super.onContentChanged();
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onContentChanged");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        // This false notice can also come from the framework during super.setContentView, ahead of
        // that method's own true notice.
        controller.onContentChanged(this, false);
    }

    /**
     * Unlike GmgActivity, creation calls only onContentChanged(this, true) and skips showOffer().
     */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onCreate");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        // If super.onCreate set content through setContentView, the controller receives a true
        // notice from there as well as this one.
        controller.onContentChanged(this, true);
    }

    /**
     * Unlike the other hooks, this one makes no base-class call first and only notifies the
     * controller with false.
     */
    public void onCustomContentChanged(){
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onCustomContentChanged");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        controller.onContentChanged(this, false);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG setContentView id");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        // Notified after super.setContentView so the new layout is already in place when the
        // controller sees the activity.
        controller.onContentChanged(this, true);
    }

    public void setContentView(View view){
        super.setContentView(view);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG setContentView view");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        controller.onContentChanged(this, true);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params){
        super.setContentView(view, params);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG setContentView with params");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        controller.onContentChanged(this, true);
    }
}
