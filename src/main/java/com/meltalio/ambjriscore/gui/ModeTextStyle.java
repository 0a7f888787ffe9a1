/*
 * Styles the text and container views of a dictionary viewer from a ButtonItem. The mode fixed at
 * construction chooses between the item's text settings and its value settings for a TextView's
 * color and font. A RelativeLayout gets the item's background color, or transparent when none is
 * set, and any other view is returned as is.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class ModeTextStyle extends BaseTextStyle implements ViewDecorator {
	/**
	 * With the one-argument constructor this stays 0, which is TEXT_MODE.
	 */
	private int mode;
	
	public static final int TEXT_MODE = 0;
	public static final int VALUE_MODE = 1;
	
	public ModeTextStyle(String text_style) {
		super();
		// The key is fixed whichever constructor is used.
		textKey = "dictionary_viewer";
		if(text_style != null)this.styleName = text_style;
	}

	public ModeTextStyle(String text_style, int mode) {
		this(text_style);
		this.mode = mode;
	}
	
	@Override
	protected View applyTextStyle(View view, ButtonItem mAppSettings) {
		if(view instanceof TextView){
			TextView tv = (TextView)view;
			// Ellipsizing applies in every mode, including mode values the switch doesn't handle,
			// which skip color and font.
			tv.setEllipsize(TextUtils.TruncateAt.END);
			
			switch (mode) {
			case TEXT_MODE:
				if(mAppSettings.getTextFontColor()!= null)tv.setTextColor(parseColorOrTransparent(mAppSettings.getTextFontColor()));
				applyFont(tv, mAppSettings.getTextFontStyle(),mAppSettings.getTextFontSize());
				break;
			case VALUE_MODE:
				if(mAppSettings.getValueFontColor()!= null)tv.setTextColor(parseColorOrTransparent(mAppSettings.getValueFontColor()));
				applyFont(tv, mAppSettings.getValueFontStyle(),mAppSettings.getValueFontSize());
				break;
			}
		}else if(view instanceof RelativeLayout){
			RelativeLayout relLayout = (RelativeLayout)view;
			if(mAppSettings.getBackgroundColor()!= null)relLayout.setBackgroundColor(parseColorOrTransparent(mAppSettings.getBackgroundColor()));				
			else relLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
}
