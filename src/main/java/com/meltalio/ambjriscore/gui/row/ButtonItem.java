/*
 * Styles a bottom-bar widget from a button style config, with the variant given at construction
 * deciding what is applied. A RelativeLayout gets a background colour only in the activation
 * variant and has its scaled height recorded. A TextView gets a rounded coloured background and,
 * for three variants, text settings from the start, middle or end style fields. The colour and
 * height are kept for callers to read afterwards.
 */
package com.meltalio.ambjriscore.gui.row;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.gui.BaseTextStyle;

public class ButtonItem extends BaseTextStyle implements ViewDecorator {

    /**
     * The one-argument constructor leaves variant 0, which matches no code, so only the height and
     * the TextView background are applied.
     */
    public static final int ACTIVATION_PATH = 1;
    public static final int ACTIVATION_FROM_USER_PATH = 2;
    public static final int ERROR_MONEY_ABOVE_MAX = 3;
    public static final int BACK_HOME_ACTION = 4;

    private int variant;
    private int backgroundColor;
    private int height;

    /**
     * A null name keeps the inherited styleName.
     */
    public ButtonItem(String styleName) {
        if(styleName!=null)
            this.styleName = styleName;
        textKey="widget_bottombar";
    }

    public ButtonItem(String styleName, int variant) {
        this(styleName);
        this.variant = variant;
    }

    /**
     * A null colour leaves the text colour unchanged; the text stays on one line, centred
     * vertically, with an ellipsis at the end.
     */
    private void styleText(TextView avv, String color, String size, String font, int gravity){
        if (color != null) {
            avv.setTextColor(BaseTextStyle.parseColorOrTransparent(color));
        }
        applyFont(avv, font, size);
        avv.setSingleLine(true);
        avv.setGravity(Gravity.CENTER_VERTICAL | gravity);
        avv.setEllipsize(TextUtils.TruncateAt.END);
    }


    @Override
    protected View applyTextStyle(View baseView, com.meltalio.ambjriscore.config.style.button.ButtonItem style){
        if (baseView instanceof RelativeLayout) {
            RelativeLayout wv = (RelativeLayout) baseView;
            if(ACTIVATION_PATH==variant && style.getBackgroundColor()!=null) {
                backgroundColor = BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor());
                wv.setBackgroundColor(backgroundColor);
            }
            // the bar's height from the style, scaled as the other style sizes
            if(style.getHeight()!=null)
                height = (int) (Integer.parseInt(style.getHeight()) * AppSettings.scale);
            return wv;
        }
        if (baseView instanceof TextView) {
            TextView avv = (TextView)baseView;
            if(style.getButtonsBackgroundColor()!=null){
                GradientDrawable shape = new GradientDrawable();
                // Corners are rounded only when the shared base padding is positive, and that
                // padding is used as the radius.
                if(BaseTextStyle.basePadding>0)
                    shape.setCornerRadius( BaseTextStyle.basePadding );
                shape.setColor(BaseTextStyle.parseColorOrTransparent(style.getButtonsBackgroundColor()));
                avv.setBackground(shape);
            }
            if(ACTIVATION_FROM_USER_PATH==variant) {
                styleText(avv, style.getFontColorStart(), style.getFontSizeStart(), style.getFontStyleStart(), Gravity.START);
            } else if(ERROR_MONEY_ABOVE_MAX==variant) {
                styleText(avv, style.getFontColor(), style.getFontSize(), style.getFontStyle(), Gravity.CENTER_HORIZONTAL);
            } else if(BACK_HOME_ACTION==variant) {
                styleText(avv, style.getFontColorEnd(), style.getFontSizeEnd(), style.getFontStyleEnd(), Gravity.END);
            }
        }
        return baseView;
    }

    /**
     * Stays 0 unless an activation-variant RelativeLayout got a colour.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Stays 0 until a RelativeLayout is styled with a height. For example, "48" at scale 2.0 gives
     * 96, and fractions are truncated.
     */
    public int getHeight() {
        return height;
    }
}
