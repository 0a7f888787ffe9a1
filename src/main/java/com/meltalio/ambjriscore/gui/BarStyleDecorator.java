/*
 * Styles a LinearLayout bar from a ButtonItem: background colour, transparent when none is given,
 * and a height taken from the row element height scaled by AppSettings.scale, with width wrapping
 * its content.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;

public class BarStyleDecorator extends BaseTextStyle implements ViewDecorator {

	public static final int STYLE_FIRST = 1;
	public static final int STYLE_SECOND = 2;
	public static final int STYLE_THIRD = 3;

	public BarStyleDecorator(String styleName) {
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "bar";
	}

	@Override
	protected View applyTextStyle(View uiView, ButtonItem style) {
		LinearLayout mView = (LinearLayout) uiView;

		if (style.getBackgroundColor() != null) {
			mView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
		} else {
			mView.setBackgroundColor(Color.TRANSPARENT);
		}
		double height = 1.0;
		if (style.getRowElementHeight() != null) {
			try {
				// E.g. "2" at scale 1.5 gives 3 px; an unparseable value keeps the 1.0 default,
				// and anything below 1 is raised to 1.
				height = Double.parseDouble(style.getRowElementHeight()) * AppSettings.scale;

				if (height < 1d)
					height = 1.0;
			} catch (Exception e) {
			}

		}
		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) height));
		return mView;

	}
}
