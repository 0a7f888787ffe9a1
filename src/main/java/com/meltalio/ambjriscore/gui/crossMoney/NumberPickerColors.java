/*
 * Recolours a NumberPicker's numbers. The private wheel paint that draws the scrolling values is
 * reached through reflection, and then each EditText child that shows the current value is
 * recoloured. A reflection failure is only logged, so the child recolouring still runs.
 */
package com.meltalio.ambjriscore.gui.crossMoney;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Objects;

public class NumberPickerColors {
    @SuppressLint("LongLogTag")
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        try {
            // The selector wheel paint is private, so it is reached through reflection
            Field selectorwheelpaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorwheelpaintField.setAccessible(true);
            ((Paint) Objects.requireNonNull(selectorwheelpaintField.get(numberPicker))).setColor(color);

        } catch (NoSuchFieldException e) {
            Log.w("setNumberPickerTextColor", e);
        } catch (IllegalAccessException e) {
            Log.w("setNumberPickerTextColor", e);
        } catch (IllegalArgumentException e) {
            Log.w("setNumberPickerTextColor", e);
        }

        // Only EditText children are changed, and other children keep their colours.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // Changing the paint alone does not trigger a redraw, so the picker is invalidated to show
        // the new colour.
        numberPicker.invalidate();
    }
}
