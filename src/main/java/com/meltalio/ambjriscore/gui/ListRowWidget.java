/*
 * Styles one list row: a LinearLayout row only gets a background colour, while any other view is
 * treated as a TextView and gets 5dp side margins plus the header font. The layout type tells
 * which parent layout params the TextView carries.
 */
package com.meltalio.ambjriscore.gui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;

@SuppressLint("NewApi")
public class ListRowWidget extends BaseTextStyle implements ViewDecorator {

	/**
	 * With the value 3 the TextView's params are read as RelativeLayout params, and with any other
	 * value as LinearLayout params.
	 */
	public int layoutType;

	public ListRowWidget(String styleName) {
		if (styleName != null)
			this.styleName = styleName;
		this.textKey = "list_row";
	}

	public ListRowWidget(String styleName,int padding) {
		this(styleName);
		this.layoutType=padding;
	}

	@Override
	protected View applyTextStyle(View v, ButtonItem style) {
		
		if(v instanceof LinearLayout){
			LinearLayout lblView = (LinearLayout) v;
			if (style.getBackgroundColor() != null)
				lblView.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor()));
		}else{
			TextView lblView = (TextView) v;

			// The cast must match the params the parent has already given the view, so the view
			// has to be attached or have params set before styling.
			if(layoutType == 3){
				((android.widget.RelativeLayout.LayoutParams)lblView.getLayoutParams()).leftMargin = FormBuilder.dpToPx(5);
				((android.widget.RelativeLayout.LayoutParams)lblView.getLayoutParams()).rightMargin = FormBuilder.dpToPx(5);
			}else{
				((android.widget.LinearLayout.LayoutParams)lblView.getLayoutParams()).leftMargin = FormBuilder.dpToPx(5);
				((android.widget.LinearLayout.LayoutParams)lblView.getLayoutParams()).rightMargin = FormBuilder.dpToPx(5);
			}
			
			if (style.getBackgroundColor() != null)
				lblView.setTextColor(BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor()));
			// The font comes from the header style and size, not from the plain font fields.
			BaseTextStyle.applyFont(lblView, style.getHeaderFontStyle(), style.getHeaderFontSize());
		}
		return v;

	}

}
