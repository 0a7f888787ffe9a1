/*
 * Styles countdown views from a button style item. A LinearLayout container gets either an
 * outlined rounded box or a bar background color, chosen by the kind passed at construction. A
 * TextView gets single-line text, the style's font color and its font through the inherited
 * applyFont.
 */
package com.meltalio.ambjriscore.gui.countdown;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;

public class StyleDecorator extends BaseTextStyle implements ViewDecorator {
	public static final int STYLE_BOX = 1;
	public static final int STYLE_BAR = 2;
	public static final int STYLE_TEXT = 3;

	/**
	 * Stays 0 when the one-argument constructor is used, so neither switch case matches and
	 * containers are left unstyled.
	 */
	private int styleKind;

	public StyleDecorator(String styleName) {
		super();
		// A null name keeps whatever styleName the base constructor set.
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "countdown";
	}

	public StyleDecorator(String styleName, int kind) {
		this(styleName);
		styleKind = kind;
	}

	@Override
	protected View applyTextStyle(View view,
			com.meltalio.ambjriscore.config.style.button.ButtonItem style) {
		if (view instanceof LinearLayout) {
			LinearLayout container = (LinearLayout) view;
			switch (styleKind) {
			case STYLE_BOX:
				if (style.getBackgroundColor() != null) {
					container.setBackgroundColor(parseColorOrTransparent(style
							.getBackgroundColor()));
				}
				// The border defaults to opaque black and is replaced only when the style supplies
				// a border color.
				int color = parseColorOrTransparent("#000000");
				if (style.getBorderColor() != null) {
					color = parseColorOrTransparent(style.getBorderColor());
				}
				// 5 dp of padding is converted to pixels so content sits inside the stroked
				// outline.
				int padding = FormBuilder.dpToPx(5);
				container.setPadding(padding, padding, padding, padding);
				float r = 20;
				// Eight values form one x/y pair per corner, so all four corners get a 20 px
				// radius. The null inset arguments give a plain rounded rectangle rather than a
				// ring.
				float[] radiuses = new float[] { r, r, r, r, r, r, r, r };
				RoundRectShape shape = new RoundRectShape(radiuses, null, null);
				ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
				// STROKE draws only the outline in the border color, not a filled shape.
				shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
				shapeDrawable.getPaint().setColor(color);
				container.setBackgroundDrawable(shapeDrawable);
				break;
			case STYLE_BAR:
				if (style.getBackgroundBarColor() != null) {
					container.setBackgroundColor(parseColorOrTransparent(style
							.getBackgroundBarColor()));
				}
				break;
			}
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setSingleLine(true);
			if (style.getFontColor() != null) {
				textView.setTextColor(parseColorOrTransparent(style
						.getFontColor()));
			}
			applyFont(textView, style.getFontStyle(),
					style.getFontSize());
		}
		return view;
	}

}
