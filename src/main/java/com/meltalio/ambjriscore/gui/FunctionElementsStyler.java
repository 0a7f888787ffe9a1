/*
 * Sets the background of a LinearLayout from a style. A non-empty pattern URL takes precedence:
 * its cached image is tiled. Only when there is no such URL is the background color used.
 * applyTextStyle stores the layout in a field that applyPatternBackground later reads, so the
 * layout must be assigned before the pattern is applied. The style name from the base class is
 * replaced only when a non-null name is given.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class FunctionElementsStyler extends
		BaseTextStyle implements ViewDecorator
{

	private LinearLayout layout;
	private String patternUrl;

	public FunctionElementsStyler(String styleName)
	{		
		if(styleName!=null)
			this.styleName = styleName;
		textKey = "function_elements";
			
	}
	
	/**
	 * Both repeat flags default to true; Boolean.parseBoolean treats any string other than "true"
	 * (case-insensitive) as false.
	 */
	private void applyPatternBackground(Drawable patternDrawable,ButtonItem style)
	{
		if(patternDrawable != null)
		{
			BitmapDrawable bd = (BitmapDrawable) patternDrawable;
			Bitmap bm = bd.getBitmap();
			
			boolean repeatHorizontal = true;
			if(style.getPatternRepeatHorizontal()!=null)
			{
				try
				{
					repeatHorizontal = Boolean.parseBoolean(style.getPatternRepeatHorizontal());
				}
				catch(Exception e)
				{
					repeatHorizontal = true;
				}
			}
			boolean repeatVertical = true;
			if(style.getPatternRepeatVertical()!=null)
			{
				try
				{
					repeatVertical = Boolean.parseBoolean(style.getPatternRepeatVertical());
				}
				catch(Exception e)
				{
					repeatVertical = true;
				}
			}
			
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bm);
			// When exactly one flag is true, that axis repeats and the other clamps: horizontal
			// "true" with vertical "no" gives X REPEAT and Y CLAMP. When both flags are true or
			// both are false, the image is mirrored on both axes.
			if(repeatHorizontal ^ repeatVertical)
			{
				//repeat in one direction
				if(repeatHorizontal)
					drawable.setTileModeX(Shader.TileMode.REPEAT);
				else
					drawable.setTileModeX(Shader.TileMode.CLAMP);
				
				if(repeatVertical)
					drawable.setTileModeY(Shader.TileMode.REPEAT);
				else
					drawable.setTileModeY(Shader.TileMode.CLAMP);
			}
			else
			{
				//mirror in both directions
				drawable.setTileModeX(Shader.TileMode.MIRROR);
				drawable.setTileModeY(Shader.TileMode.MIRROR);
			}
			layout.setBackground(drawable);
		}
	}

	@Override
	protected View applyTextStyle(View v, ButtonItem style)
	{

		// The cast throws if the view is not a LinearLayout.
		layout = (LinearLayout) v;
		if (style.getBgUrlPattern()!= null && !style.getBgUrlPattern().isEmpty())
		{
			patternUrl = style.getBgUrlPattern();
			Drawable image = ImageCache
					.getCachedDrawable(patternUrl);

			// A null drawable from the cache leaves the background unchanged, and the color is not
			// used as a fallback.
			applyPatternBackground(image,style);
		}
		else {
			if (style.getBackgroundColor() != null)
			{
				layout.setBackgroundColor(parseColorOrTransparent(style
						.getBackgroundColor()));
			}
		}

		return layout;
	}

}
