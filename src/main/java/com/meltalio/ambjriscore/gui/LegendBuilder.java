package com.meltalio.ambjriscore.gui;

import android.util.TypedValue;
import android.view.View;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.App;

import org.achartengine.renderer.DefaultRenderer;

/**
 * Styles a pie chart's texts (title, labels) from the theme's "pieChart" style: font colour and
 * size go to the chart renderer; decorate(null) is enough, it touches no view.
 */
public class LegendBuilder extends BaseTextStyle implements ViewDecorator {

    private final DefaultRenderer renderer;

    public LegendBuilder(String styleName, DefaultRenderer renderer) {
        if (styleName != null) {
            this.styleName = styleName;
        }
        this.textKey = "pieChart";
        this.renderer = renderer;
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem style) {
        if (style.getFontColor() != null) {
            renderer.setLabelsColor(BaseTextStyle.parseColorOrTransparent(style.getFontColor()));
        }
        if (style.getFontSize() != null) {
            try {
                renderer.setLabelsTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        Float.parseFloat(style.getFontSize()), App.getAppContext().getResources().getDisplayMetrics()));
            } catch (NumberFormatException e) {
                // the renderer keeps its size
            }
        }
        return view;
    }
}
