/*
 * Styles the views of the crossMoney widget from a button style configuration. A button gets a
 * rounded background filled with the cell colour, plus a label colour and label font. A linear
 * layout gets only a background colour. Any other text view gets the plain font colour but the
 * label font style and size. The constructors fill the inherited style name and text key, and the
 * second one also records an element type.
 */
package com.meltalio.ambjriscore.gui.crossMoney;

import android.annotation.SuppressLint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;

public final class ButtonItem extends BaseTextStyle implements ViewDecorator {

    private int elementType;

    @Override
    @SuppressLint("LongLogTag")
    protected View applyTextStyle(View view, com.meltalio.ambjriscore.config.style.button.ButtonItem properties) {
        // Button is a subclass of TextView, so this check has to come before the TextView branch,
        // or buttons would get only plain text styling.
        if(view instanceof Button) {
            Button button = (Button) view;
            // Each of the eight corner radii is this 10dp value, so every corner is rounded
            // equally, and the null inset gives a filled shape.
            float radius = FormBuilder.dpToPx(10);
            // With no cell colour, the button keeps its existing background.
            if (properties.getCellColor() != null){
                RoundRectShape roundRect = new RoundRectShape(new float[]{radius,radius,radius,radius,radius,radius,radius,radius},null, null);
                ShapeDrawable background = new ShapeDrawable(roundRect);
                background.getPaint().setColor(BaseTextStyle.parseColorOrTransparent(properties.getCellColor()));
                view.setBackground(background);
            }
            if(properties.getLabelFontColor() != null)
                button.setTextColor(parseColorOrTransparent(properties.getLabelFontColor()));
            // The font is applied even when no colour is configured.
            BaseTextStyle.applyFont(button, properties.getLabelFontStyle(), properties.getLabelFontSize());
            return button;
        }else if(view instanceof LinearLayout) {
            if(properties.getBackgroundColor() != null)
                view.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(properties.getBackgroundColor()));
        }else if(view instanceof TextView){
            if (properties.getFontColor() != null)
                ((TextView) view).setTextColor(BaseTextStyle.parseColorOrTransparent(properties.getFontColor()));
            BaseTextStyle.applyFont((TextView)view, properties.getLabelFontStyle(), properties.getLabelFontSize());
        }
        // The layout, the text view or a view of any other type comes back as the same instance.
        return view;
    }
    
    public ButtonItem(String styleName)
    {
        this.styleName = styleName;
        textKey = "widget_crossmoney";
    }
    
    public ButtonItem(String styleName, int type) {
        this(styleName);
        elementType = type;
    }
}
