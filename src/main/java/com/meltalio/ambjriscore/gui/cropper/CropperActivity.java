/*
 * Keeps the crop aspect ratio, an X and a Y integer that both start at 10, across activity
 * recreation. Both values go into the saved-state bundle under fixed keys and are read back when
 * the activity restores its state.
 */
package com.meltalio.ambjriscore.gui.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class CropperActivity extends Activity {

    private static final int DEFAULT_ASPECT_RATIO = 10;
    private static final String KEY_ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String KEY_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int MIN_RATIO = 1;
    private static final int QUARTER_TURN_DEGREES = 90;
    Bitmap bitmap;
    private int aspectRatioX = DEFAULT_ASPECT_RATIO;
    private int aspectRatioY = DEFAULT_ASPECT_RATIO;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState always writes both keys, so a bundle it produced restores the exact
        // pair that was saved.
        aspectRatioX = savedInstanceState.getInt(KEY_ASPECT_RATIO_X);
        aspectRatioY = savedInstanceState.getInt(KEY_ASPECT_RATIO_Y);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_ASPECT_RATIO_X, aspectRatioX);
        outState.putInt(KEY_ASPECT_RATIO_Y, aspectRatioY);
    }
}
