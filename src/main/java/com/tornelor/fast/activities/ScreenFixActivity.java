/*
 * Adapts a game activity's display to flags read through StaticHelper: it can letterbox the
 * content view to a maximum aspect ratio, move it clear of a display cutout, force immersive mode
 * and a fixed orientation, and ignore theme requests. onCreate sets StaticHelper.Ctx and calls
 * setup before the flag lookups that follow it. setContentView picks the cutout wrapper or
 * fixRatioView, and fixRatioView stores the letterbox margins that the touch handlers subtract
 * from event coordinates. The inset listener set in onAttachedToWindow writes the shared left/top
 * offsets and resizes the content frame that setContentView builds.
 */
package com.tornelor.fast.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tornelor.fast.utils.StaticHelper;
import com.tornelor.fast.utils.ImmersiveMode;

import java.util.List;

import org.json.JSONArray;

public class ScreenFixActivity extends ScreenFixBaseActivity {
    /**
     * Cutout offsets in pixels, written by the inset listener and read when setContentView builds
     * the content frame; being static, they keep their last values for any later instance of this
     * class.
     */
    private static int left = 0;
    private static int top = 0;

    private Handler mHandler = new Handler();
    /**
     * Frame holding the game view inside mainContent; it stays null until setContentView runs with
     * RemoveCutOut set, which is why the inset listener checks it before resizing.
     */
    private FrameLayout content;

    /**
     * Letterbox margins in pixels; only fixRatioView sets them, so they stay 0 unless it applied a
     * fix, and both touch handlers subtract them.
     */
    private float marginLeft = 0;
    private float marginTop = 0;

    /**
     * Returns a new black full-screen parent holding v in a box cut to the configured ratio when
     * the screen is longer than that ratio; with no config, no need for a fix, or any exception,
     * it returns v itself.
     */
    public View fixRatioView(View v) {
        if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
            System.out.println("FAST ratioFixView check 3 MarginLayoutParams");
        JSONArray maxRatioSize = StaticHelper.getArrayElement("RatioFixer.MaxRatioSize");

        // Without a configured ratio there is nothing to fit to, so v is used as is.
        if (maxRatioSize == null)
            return v;

        if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
            System.out.println("FAST ratioFixViewParams");

        Display disp = getWindowManager().getDefaultDisplay();
        DisplayMetrics realSize = new DisplayMetrics();
        // getRealMetrics needs API 17, so older releases fall back to getMetrics.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            disp.getMetrics(realSize);
        }else{
            disp.getRealMetrics(realSize);
        }
        float screenWidth = realSize.widthPixels;
        float screenHeight = realSize.heightPixels;

        // Read before v is re-parented so the inner group can match the kind of params v already
        // carries.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        final boolean isLandscape = StaticHelper.getBooleanElement("RatioFixer.IsLandscape");
        try {
            // maxRatio is always long side over short side of the configured pair: element 0
            // over element 1 in landscape, element 1 over element 0 in portrait. For [16, 9] in
            // landscape that is 1.778.
            final float maxRatio = isLandscape ? maxRatioSize.getInt(0) / (float) maxRatioSize.getInt(1) : maxRatioSize.getInt(1)/(float) maxRatioSize.getInt(0);
            // screenRatio is the screen's long-over-short ratio measured the same way, so both
            // values are compared in the same orientation.
            final float screenRatio = isLandscape ? screenWidth/screenHeight:screenHeight/screenWidth;

            if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                System.out.println("FAST RelativeLayout ratioFixView width: " + screenWidth + " height: " + screenHeight + " mRatio: " + maxRatio + " aRatio: " + screenRatio);

            // Only screens longer than the limit are changed; for example, 2400x1080 in landscape
            // gives 2.222, which is above 1.778.
            boolean needFix = screenRatio > maxRatio;

            if(needFix) {
                RelativeLayout parent = new RelativeLayout(this);
                ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );

                parent.setLayoutParams(parentParams);
                parent.setBackgroundColor(Color.BLACK);

                // The short side stays full and the long side shrinks to maxRatio: with 1080 high
                // and 1.778 the box is 1920 wide, so marginLeft is (2400 - 1920) / 2 = 240 and
                // marginTop is 0.
                final float fixedWidth = isLandscape ? screenHeight * maxRatio : screenWidth;
                final float fixedHeight = isLandscape ? screenHeight : screenWidth * maxRatio;

                marginLeft = (screenWidth - fixedWidth) / 2;
                marginTop = (screenHeight - fixedHeight) / 2;

                if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                    System.out.println("FAST RelativeLayout ratioFixView fixed size width:" + fixedWidth + " height: " + fixedHeight + " marginLeft " + marginLeft + " marginTop " + marginTop);

                ViewGroup core = null;
                ViewGroup.MarginLayoutParams coreParams = null;

                // The inner group's class follows v's params class, so v gets MATCH_PARENT params
                // of the same kind when added below; any other params type falls back to
                // FrameLayout.
                if (params instanceof FrameLayout.LayoutParams) {
                    core = new FrameLayout(this);
                    coreParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (params instanceof LinearLayout.LayoutParams) {
                    core = new LinearLayout(this);
                    coreParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    core = new RelativeLayout(this);
                    coreParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    core = new FrameLayout(this);
                    coreParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                // The float size is truncated to whole pixels for the box.
                RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams((int) fixedWidth, (int) fixedHeight);

                // Centring is applied only with AddBlackBorder; without that rule RelativeLayout
                // places the box at its top-left corner.
                if(StaticHelper.getBooleanElement("RatioFixer.AddBlackBorder"))
                    boxParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                core.setLayoutParams(boxParams);
                // addView throws if v already has a parent; the catch below then prints the trace
                // and v is returned unwrapped.
                core.addView(v, 0, coreParams);

                // marks the wrapped main view
                v.setTag("FAST_MAIN_VIEW");

                parent.addView(core);

                if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                    System.out.println("FAST RelativeLayout all done");

                // The caller must use the returned parent in place of v, since v now sits inside
                // it.
                return parent;
            }
        }catch(Throwable t) {
            t.printStackTrace();
        }

        return v;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().getDecorView().
        setOnApplyWindowInsetsListener((v, insets) ->  {
            if (StaticHelper.getBooleanElement("GameFixes.RemoveCutOut") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                    System.out.println("FAST: ThemeActivity onAttachedToWindow1 ");

                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null){
                    List<Rect> cutouts = displayCutout.getBoundingRects();
                    // Each rect overwrites left and top, so with several cutouts the last one in
                    // the list decides the offset.
                    for(int i = 0; i < cutouts.size(); i++) {
                        int cutoutLeft = cutouts.get(i).left;
                        int cutoutRight = cutouts.get(i).right;
                        int cutoutTop = cutouts.get(i).top;
                        int cutoutBottom = cutouts.get(i).bottom;
                        DisplayMetrics realSize = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getRealMetrics(realSize);
                        // Orientation here is taken from the real display size, not from the
                        // RatioFixer flags.
                        if (realSize.widthPixels > realSize.heightPixels) {
                            // In landscape the offset is the cutout rect's width.
                            left = cutoutRight - cutoutLeft;
                            top = 0;
                            if (content != null) {
                                // The frame shrinks by the offset so margin plus width fills the
                                // screen; a 2400-wide screen with an 80-pixel cutout gives a
                                // 2320-wide frame at leftMargin 80.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realSize.widthPixels - left, realSize.heightPixels);
                                params.topMargin = top;
                                params.leftMargin = left;
                                content.setLayoutParams(params);
                            }
                        } else {
                            left = 0;
                            // In portrait the offset is the cutout rect's height, applied as a top
                            // margin.
                            top = cutoutBottom - cutoutTop;
                            if (content != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realSize.widthPixels, realSize.heightPixels - top);
                                params.topMargin = top;
                                params.leftMargin = left;
                                content.setLayoutParams(params);
                            }
                        }
                    }
                    if (StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                        System.out.println("FAST: ThemeActivity onAttachedToWindow notch top: " + top + " left: " + left);
                }
                if (StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                    System.out.println("FAST: ThemeActivity onAttachedToWindow2 ");
            }
            // The insets are passed back unchanged; the listener only changes layout params.
            return insets;
        });
    }

    private FrameLayout mainContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ctx is set and setup called before any flag is read here.
        StaticHelper.Ctx = this;
        StaticHelper.setup();
        if(StaticHelper.getBooleanElement("GameFixes.ForceFullScreen")) {
            if(StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                System.out.println("FAST: ThemeActivity is using immersive mode");
            ImmersiveMode.getInstance().apply(this);
        }
        String orientation = StaticHelper.getStringElement("GameFixes.ForceOrientation");
        if(orientation != null) {
            if(StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                System.out.println("FAST: ThemeActivity is using orientation: " + orientation);
            // Maps the configured name to a local code; an unknown name leaves -1, which matches
            // no case below, so the requested orientation is left as it was.
            int orientationCode = -1;
            switch (orientation) {
                case "landscape":
                    orientationCode = 0;
                    break;
                case "sensorLandscape":
                    orientationCode = 1;
                    break;
                case "portrait":
                    orientationCode = 2;
                    break;
                case "sensorPortrait":
                    orientationCode = 3;
                    break;
            }

            switch (orientationCode) {
                case 0:
                    // The same request is posted again 2500 ms later, so it is repeated even if
                    // the orientation was changed in between.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE), 2500);
                    break;
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE), 2500);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), 2500);
                    break;
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT), 2500);
                    break;
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Shifts the event in place by the letterbox margins before the superclass sees it, making
        // coordinates relative to the box; with marginLeft 240, a touch at x = 500 arrives as x =
        // 260.
        if(StaticHelper.getBooleanElement("RatioFixer.FixTouchOffset")) {
            if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                System.out.println("FAST Offset location before x: " + event.getX() + " y: " + event.getY());

            event.setLocation(event.getX() - marginLeft, event.getY() - marginTop);

            if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                System.out.println("FAST Offset location after x: " + event.getX() + " y: " + event.getY());
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same in-place shift as onGenericMotionEvent, for touch events that reach the activity.
        if(StaticHelper.getBooleanElement("RatioFixer.FixTouchOffset")) {
            if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                System.out.println("FAST Offset location before x: " + event.getX() + " y: " + event.getY());

            event.setLocation(event.getX() - marginLeft, event.getY() - marginTop);

            if (StaticHelper.getBooleanElement("Debug.DEBUG_RATIO_FIX"))
                System.out.println("FAST Offset location after x: " + event.getX() + " y: " + event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again each time the window gains focus, on top of the call in
        // onCreate.
        if(StaticHelper.getBooleanElement("GameFixes.ForceFullScreen") && hasFocus) {
            if(StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                System.out.println("FAST: ThemeActivity is using immersive mode on focusChanged");
            ImmersiveMode.getInstance().apply(this);
        }
    }

    @Override
    public void setContentView(View src) {
        // Starts as src and is replaced by a wrapper when the cutout or ratio fix applies.
        View contentView = src;
        JSONArray maxRatioSize = StaticHelper.getArrayElement("RatioFixer.MaxRatioSize");
        if(StaticHelper.getBooleanElement("GameFixes.RemoveCutOut")) {
            if (StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                System.out.println("FAST: ThemeActivity getResizedView1 ");
            // The wrapper tree is built only on the first call; later calls reuse mainContent and
            // do not add src, so only the first view set is shown.
            if (mainContent == null) {
                DisplayMetrics realSize = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(realSize);

                mainContent = new FrameLayout(this);
                mainContent.setBackgroundColor(Color.BLACK);
                FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(realSize.widthPixels, realSize.heightPixels);
                mainContent.setLayoutParams(mainLp);

                content = new FrameLayout(this);
                // Uses left and top as they are at this point; if the inset listener has not run
                // yet they are 0, and the listener resizes content later.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realSize.widthPixels - left, realSize.heightPixels - top);
                params.topMargin = top;
                params.leftMargin = left;
                content.setLayoutParams(params);

                // With a ratio config, src goes into a holder handled by
                // StaticHelper.ratioFixViewParams, which cannot set this class's private margins,
                // so the touch shift stays 0 on this path.
                if(maxRatioSize != null) {
                    FrameLayout holder = new FrameLayout(this);
                    content.addView(holder);
                    holder.addView(src);
                    StaticHelper.ratioFixViewParams(this, holder);
                }else {
                    content.addView(src);
                }
                mainContent.addView(content);
            }
            if (StaticHelper.getBooleanElement("Debug.DEBUG_REPLACEACTIVITY"))
                System.out.println("FAST: ThemeActivity getResizedView2 ");
            contentView = mainContent;
        }else {
            // Without the cutout fix, src goes into a fresh container that fixRatioView can
            // re-parent; if no fix is needed, that container itself is set.
            if(maxRatioSize != null) {
                FrameLayout container = new FrameLayout(this);
                container.addView(src);
                contentView = fixRatioView(container);
            }
        }
        super.setContentView(contentView);
    }

    @Override
    public void setTheme(int resid) {
        // While ForceTheme.Enable is set, every theme request is dropped, so whichever theme was
        // applied earlier stays in effect.
        if(!StaticHelper.getBooleanElement("GameFixes.ForceTheme.Enable")) {
            super.setTheme(resid);
        }
    }

    @Override
    public void setTheme(Resources.Theme resid) {
        // Same rule for the overload that takes a Theme object.
        if(!StaticHelper.getBooleanElement("GameFixes.ForceTheme.Enable")) {
            super.setTheme(resid);
        }
    }
}
