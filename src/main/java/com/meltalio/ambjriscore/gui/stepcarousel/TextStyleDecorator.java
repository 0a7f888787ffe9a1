/*
 * Styles step carousel views from a ButtonItem style through applyTextStyle, overridden from
 * BaseTextStyle. A CardView receives only its background color. A TextView receives the color and
 * font of the title, text or legend group, chosen by the type fixed at construction, and then a
 * fixed line spacing.
 */
package com.meltalio.ambjriscore.gui.stepcarousel;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class TextStyleDecorator extends BaseTextStyle implements ViewDecorator {

    // constants
    public static final int TYPE_NONE = 0;
    /**
     * These constants select the ButtonItem font group; TYPE_NONE and TYPE_CAPTION match no
     * branch, so such text views only get the line spacing.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_LEGEND = 3;
    public static final int TYPE_CAPTION = 4;

    private int styleType;
    private String name;

    /**
     * A null key leaves the inherited styleName as it was; textKey is the same for every instance.
     */
    private TextStyleDecorator(String key) {
        if (key != null)
            styleName = key;

        textKey = "widget_step_carousel";
    }

    public TextStyleDecorator(String key, int type) {
        this(key);
        styleType = type;
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem textStyle) {

        // A CardView is handled before the TextView check, and a null background color leaves the
        // card's current color.
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;

            if (textStyle.getBackgroundColor() != null)
                cardView.setCardBackgroundColor(BaseTextStyle.parseColorOrTransparent(textStyle.getBackgroundColor()));

            return cardView;
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;

            // Each color is applied only when non-null, keeping the view's existing color
            // otherwise, while the font is applied in every case of its branch.
            if (styleType == TYPE_TITLE) {
                if (textStyle.getTitleFontColor() != null)
                    textView.setTextColor(BaseTextStyle.parseColorOrTransparent(textStyle.getTitleFontColor()));

                BaseTextStyle.applyFont(textView, textStyle.getTitleFontStyle(), textStyle.getTitleFontSize());
            } else if (styleType == TYPE_TEXT) {
                if (textStyle.getTextFontColor() != null)
                    textView.setTextColor(BaseTextStyle.parseColorOrTransparent(textStyle.getTextFontColor()));

                BaseTextStyle.applyFont(textView, textStyle.getTextFontStyle(), textStyle.getTextFontSize());
            } else if (styleType == TYPE_LEGEND) {
                if (textStyle.getLegendFontColor() != null)
                    textView.setTextColor(BaseTextStyle.parseColorOrTransparent(textStyle.getLegendFontColor()));

                BaseTextStyle.applyFont(textView, textStyle.getLegendFontStyle(), textStyle.getLegendFontSize());
            }
            // The 1.1 line spacing multiplier is set for every TextView, whatever its type.
            textView.setLineSpacing(0, 1.1f);
        }

        // Views that are neither CardView nor TextView are returned unchanged.
        return view;
    }


}
