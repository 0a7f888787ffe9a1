package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The page engine: builds the views of a server page from its fieldsets and rows, one per field,
 * keeps the maps of views and fields, runs the field macros and sends the collected values.
 */
public class FormBuilder {

    // display helpers

    /**
     * Pixels for a length in dp, from the screen density: 10dp at density 3 gives 30px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // macro and store access

    /** View ids of the page's fields by name; AppSettings.resetIdMap clears it. */
    public static Map<String, Integer> idMap;

    /** The activity showing the page; the page engine sets it. */
    protected Activity activity;

    /** Text of each field by name, as the macros read and write it. */
    protected final Map<String, String> fieldTexts = new HashMap<>();

    protected View activityOverlay;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Text of the field or variable named by key (one leading "$" is dropped); null when the page
     * has no such field.
     */
    public String resolveText(String key) {
        if (key == null) {
            return null;
        }
        String name = key.startsWith("$") ? key.substring(1) : key;
        return fieldTexts.get(name);
    }

    /**
     * Sets the text of the named field; with create false only a field the page already has is
     * changed. Returns whether the text was set.
     */
    public boolean updateText(String key, String text, boolean create) {
        if (key == null) {
            return false;
        }
        String name = key.startsWith("$") ? key.substring(1) : key;
        if (!create && !fieldTexts.containsKey(name)) {
            return false;
        }
        fieldTexts.put(name, text);
        return true;
    }

    /** Shows a progress indicator over the page while the macros run. */
    public void showActivityOverlay() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activityOverlay == null) {
                activityOverlay = new ProgressBar(activity);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(activityOverlay,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        });
    }

    /** Removes the progress indicator and redraws the page. */
    public void refreshActivity() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            if (activityOverlay != null) {
                root.removeView(activityOverlay);
                activityOverlay = null;
            }
            root.invalidate();
        });
    }

    // page engine
}
