package com.meltalio.ambjriscore.gui;

import android.content.res.Resources;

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

    // page engine
}
