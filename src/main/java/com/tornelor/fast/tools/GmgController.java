package com.tornelor.fast.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tornelor.fast.utils.StaticHelper;

/**
 * The "more games" offer: a button kept over the activity's content, and a dialog once the
 * activity is created, both opening the page that GMG.Url names. With no GMG.Url nothing is shown.
 */
public class GmgController {
    private Activity activity;
    private Button button;

    /** The content changed: replaced (true) or added to (false). */
    public void onContentChanged(Activity activity, boolean replaced) {
        // If GMG.Url is absent or not a string, nothing is added or changed.
        String url = StaticHelper.getStringElement("GMG.Url");
        if (url == null)
            return;
        // Kept for open() and showOffer(), which use the activity from the latest content change.
        this.activity = activity;
        FrameLayout frame = activity.findViewById(android.R.id.content);
        // The button is built once and reused. Its listener keeps the url read on this first call,
        // even if GMG.Url changes later.
        if (button == null) {
            button = new Button(activity);
            button.setText("More games");
            button.setOnClickListener(v -> open(url));
        }
        // Replacing the content removes the button from the frame, so it is added again. Otherwise
        // it is only raised above the views added after it.
        if (replaced || button.getParent() != frame) {
            // A view can have only one parent, and addView throws if it already has one.
            if (button.getParent() != null)
                ((ViewGroup) button.getParent()).removeView(button);
            frame.addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The new layout params have no gravity, so the placement is set again here.
            onOrientationChanged(activity.getResources().getConfiguration().orientation);
        } else {
            button.bringToFront();
        }
    }

    /** Places the button: top-end corner in landscape, bottom centre otherwise. */
    public void onOrientationChanged(int orientation) {
        // Before the first content change there is no button to place.
        if (button == null)
            return;
        // This cast holds because the button is only ever added with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.gravity = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Gravity.TOP | Gravity.END : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        button.setLayoutParams(params);
    }

    /** Offers more games as the activity is created. */
    public void showOffer() {
        String url = StaticHelper.getStringElement("GMG.Url");
        if (url == null)
            return;
        new AlertDialog.Builder(activity)
                .setTitle("More games")
                .setPositiveButton("Open", (dialog, which) -> open(url))
                .setNegativeButton("Close", null)
                .show();
    }

    private void open(String url) {
        // Opens from the activity of the latest onContentChanged.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
