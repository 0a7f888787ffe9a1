/*
 * Applies a configured button item's colors and font to token views: a relative layout gets only
 * its background color, while a text view gets its font color, face and size.
 */
package com.meltalio.ambjriscore.gui.token;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class StyledViewDecorator extends BaseTextStyle
		implements ViewDecorator {

	public static final int MODE_PRIMARY = 0;
	public static final int MODE_SECONDARY = 1;

	private int mode;

	/**
	 * A null style name leaves the inherited style name unchanged.
	 */
	public StyledViewDecorator(String styleName) {
		if (styleName != null)
			this.styleName = styleName;

		// The text key is fixed whatever style name is passed.
		this.textKey = "vrttoken";
	}

	/**
	 * The one-argument constructor leaves mode at 0, which equals MODE_PRIMARY.
	 */
	public StyledViewDecorator(String styleName, int mode) {
		this(styleName);
		this.mode = mode;
	}

	@Override
	protected View applyTextStyle(View v, ButtonItem child) {
		// Layouts return early, so no font styling ever reaches them.
		if (v instanceof RelativeLayout) {
			RelativeLayout layout = (RelativeLayout) v;

			// A null color leaves the current background untouched.
			if (child.getBackgroundColor() != null) {
				((RelativeLayout) v)
						.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(child.getBackgroundColor()));
			}
			return layout;
		}
		if (v instanceof TextView) {
			TextView textView = (TextView) v;

			if (child.getFontColor() != null) {
				textView.setTextColor(BaseTextStyle.parseColorOrTransparent(child.getFontColor()));
			}

			// The font is applied even when no font color is configured.
			BaseTextStyle.applyFont(textView, child.getFontStyle(),
					child.getFontSize());
		}

		return v;
	}
}
