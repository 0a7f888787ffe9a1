/*
 * Styles the views of a checkbox widget from a ButtonItem style. A CheckBox gets single-line text
 * that is cut with an ellipsis at the end, full parent width, and the style's font and color. A
 * LinearLayout gets only the style's background color, and any other view is returned unchanged.
 */
package com.meltalio.ambjriscore.gui.checkbox;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class CheckBoxWidget extends BaseTextStyle implements ViewDecorator {

    /**
     * A null criteriaName keeps the styleName inherited from BaseTextStyle, while textKey is
     * always set to widget_checkbox.
     */
    public CheckBoxWidget ( String criteriaName ) {
        if (criteriaName != null)
            this.styleName = criteriaName;

        textKey = "widget_checkbox";
    }

    @Override
    protected View applyTextStyle ( final View view, ButtonItem style ) {
        final View target;
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setSingleLine(true);
            checkBox.setEllipsize(TextUtils.TruncateAt.END);
            // Replaces any existing layout params with LinearLayout ones, so the checkbox fills
            // its parent's width; with the single-line ellipsis, a long label is cut off instead
            // of wrapping.
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (style.getFontColor() != null)
                checkBox.setTextColor(parseColorOrTransparent(style.getFontColor()));
            applyFont(checkBox, style.getFontStyle(), style.getFontSize());
            target = checkBox;
        } else if(view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            if(style.getBackgroundColor() != null)
                layout.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
            target = layout;
        } else {
            target = view;
        }
        return target;
    }

}
