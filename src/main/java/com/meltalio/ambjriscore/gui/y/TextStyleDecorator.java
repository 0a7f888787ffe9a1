package com.meltalio.ambjriscore.gui.y;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.gui.BaseViewDecorator;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.model.widget.style.WidgetStyle;

public class TextStyleDecorator extends BaseViewDecorator implements ViewDecorator {

    // constants
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_LEGEND = 3;
    public static final int TYPE_CAPTION = 4;

    private int styleType;
    private String name;

    /**
     * With a null key, the styleName set by the base class stays in place.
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

    /**
     * A CardView only gets its background. A TextView gets the colour and font for its type, and a
     * null colour keeps the current one. TYPE_NONE and TYPE_CAPTION leave colour and font
     * unchanged.
     */
    @Override
    protected View applyTextStyle(View view, WidgetStyle textStyle) {

        if (view instanceof CardView) {
            CardView cardView = (CardView) view;

            if (textStyle.getBackgroundColor() != null)
                cardView.setCardBackgroundColor(BaseViewDecorator.parseColorOrTransparent(textStyle.getBackgroundColor()));

            return cardView;
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;

            if (styleType == TYPE_TITLE) {
                if (textStyle.getTitleFontColor() != null)
                    textView.setTextColor(BaseViewDecorator.parseColorOrTransparent(textStyle.getTitleFontColor()));

                BaseViewDecorator.applyFontStyle(textView, textStyle.getTitleFontStyle(), textStyle.getTitleFontSize());
            } else if (styleType == TYPE_TEXT) {
                if (textStyle.getTextFontColor() != null)
                    textView.setTextColor(BaseViewDecorator.parseColorOrTransparent(textStyle.getTextFontColor()));

                BaseViewDecorator.applyFontStyle(textView, textStyle.getTextFontStyle(), textStyle.getTextFontSize());
            } else if (styleType == TYPE_LEGEND) {
                if (textStyle.getLegendFontColor() != null)
                    textView.setTextColor(BaseViewDecorator.parseColorOrTransparent(textStyle.getLegendFontColor()));

                BaseViewDecorator.applyFontStyle(textView, textStyle.getLegendFontStyle(), textStyle.getLegendFontSize());
            }
            // Applied to every TextView, including types that get no colour or font.
            textView.setLineSpacing(0, 1.1f);
        }

        return view;
    }


}
