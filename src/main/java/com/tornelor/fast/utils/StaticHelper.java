package com.tornelor.fast.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StaticHelper {
    /**
     * This must be set before setup(), which reads the assets through it.
     */
    public static Context Ctx;
    /** The parsed settings; null until setup() has read them. */
    public static JSONObject Settings;

    /**
     * Reads the settings through Ctx's assets the first time it is called; later calls keep the
     * object already read.
     */
    public static void setup() {
        // Only the first call reads the file. Tests set Settings to null to force a fresh read.
        if (Settings != null)
            return;
        try (InputStream in = Ctx.getAssets().open("settings.json")) {
            Settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A missing or malformed file stops startup with an unchecked exception rather than
            // leaving Settings null.
            throw new IllegalStateException("FAST cannot read settings.json", e);
        }
    }

    /** The value at a dotted path such as "GameFixes.ForceTheme.Enable", or null. */
    private static Object getElement(String path) {
        if (Settings == null)
            return null;
        // The split takes a regex, hence the escaped dot. Keys that contain a dot cannot be
        // reached.
        String[] keys = path.split("\\.");
        JSONObject node = Settings;
        // Walks every key but the last. A missing or non-object level ends the walk with null. For
        // example, "GameFixes.ForceOrientation.MaxRatioSize" gives null because ForceOrientation
        // is a string.
        for (int i = 0; i < keys.length - 1 && node != null; i++)
            node = node.optJSONObject(keys[i]);
        return node == null ? null : node.opt(keys[keys.length - 1]);
    }

    public static boolean getBooleanElement(String path) {
        Object value = getElement(path);
        // A missing value or one of another kind gives false. The string "true" also gives false.
        return value instanceof Boolean && (Boolean) value;
    }

    public static String getStringElement(String path) {
        Object value = getElement(path);
        // Values are not converted, so a boolean or number gives null.
        return value instanceof String ? (String) value : null;
    }

    public static JSONArray getArrayElement(String path) {
        Object value = getElement(path);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /**
     * Sizes v, the holder of the game's view, to a centred box of at most RatioFixer.MaxRatioSize
     * when the size that v's parent was given (the screen less the cutout offset) is longer than
     * that ratio, as fixRatioView does against the screen; otherwise v keeps filling its parent.
     */
    public static void ratioFixViewParams(Activity activity, View v) {
        JSONArray maxRatioSize = getArrayElement("RatioFixer.MaxRatioSize");
        if (maxRatioSize == null)
            return;
        // The parent's params must hold pixel sizes, which the code that builds the area sets.
        ViewGroup.LayoutParams area = ((View) v.getParent()).getLayoutParams();
        float width = area.width;
        float height = area.height;
        boolean isLandscape = getBooleanElement("RatioFixer.IsLandscape");
        try {
            // With [16, 9] in landscape, maxRatio is 1.78.
            float maxRatio = isLandscape ? maxRatioSize.getInt(0) / (float) maxRatioSize.getInt(1) : maxRatioSize.getInt(1) / (float) maxRatioSize.getInt(0);
            float areaRatio = isLandscape ? width / height : height / width;
            // For a 760x360 area the ratio is 2.11, which is over the limit, so v becomes 640x360.
            // At or under the limit, v keeps its params.
            if (areaRatio > maxRatio) {
                float fixedWidth = isLandscape ? height * maxRatio : width;
                float fixedHeight = isLandscape ? height : width * maxRatio;
                v.setLayoutParams(new FrameLayout.LayoutParams((int) fixedWidth, (int) fixedHeight, Gravity.CENTER));
            }
        } catch (JSONException e) {
            // A short array or a value that is not an int is only logged, and v is left unchanged.
            e.printStackTrace();
        }
    }
}
