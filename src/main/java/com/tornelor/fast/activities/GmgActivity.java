/*
 * Hooks the activity's content-setting and content-change callbacks so that each one notifies a
 * single, lazily created GmgController after the base class has done its work. Calls that replace
 * the whole content (the setContentView overloads and onCreate) pass true, while added views and
 * change callbacks pass false. onCreate then also calls showOffer(). Orientation changes reach the
 * controller only once it exists. Each hook prints a trace line when the Debug.DEBUG_GMG flag is
 * set.
 */
package com.tornelor.fast.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tornelor.fast.tools.GmgController;
import com.tornelor.fast.utils.StaticHelper;

public class GmgActivity extends GmgBaseActivity {

    /**
     * Created by whichever hook runs first and kept for the activity's life;
     * onConfigurationChanged never creates it.
     */
    private GmgController controller;

    public void addContentView(View view, ViewGroup.LayoutParams params){
        super.addContentView(view, params);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG addContentView");
        }
        // Each hook creates the controller when it is missing, so notices work whichever callback
        // arrives first.
        if (controller == null) {
            controller = new GmgController();
        }
        // Passes false, unlike setContentView's true, because this view is added alongside the
        // existing content rather than replacing it.
        controller.onContentChanged(this, false);
    }

    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onConfigurationChanged");
        }
        // With no controller yet there is nothing to notify, so the orientation change is dropped
        // rather than creating one.
        if (controller == null) {
            return;
        }
        // A null configuration is reported as ORIENTATION_UNDEFINED instead of failing on the
        // field read.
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
        controller.onContentChanged(this, false);
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (StaticHelper.getBooleanElement("Debug.DEBUG_GMG")) {
            System.out.println("FAST GMG onCreate");
        }
        if (controller == null) {
            controller = new GmgController();
        }
        // Only onCreate follows the true-flag call with showOffer(), so that step runs once per
        // creation.
        controller.onContentChanged(this, true);
        controller.showOffer();
    }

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
        // The framework may call onContentChanged from within super.setContentView, so the
        // controller can get a false notice just before this true one.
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
