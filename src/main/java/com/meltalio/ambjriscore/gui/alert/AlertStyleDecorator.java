/*
 * Styles one alert view according to a mode fixed at construction, reading colors, fonts and image
 * URLs from a ButtonItem style object. LinearLayouts get the separator or background color,
 * TextViews get the title or value color and font and are made multi-line, and ImageViews get a
 * cached image sized by AppSettings.scale. The public constructor delegates to the private one,
 * which sets the inherited styleName only when a style is given and always sets textKey to alert.
 */
package com.meltalio.ambjriscore.gui.alert;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class AlertStyleDecorator extends BaseTextStyle implements ViewDecorator
{
	public static final int MODE_TITLE = 1;
	public static final int MODE_VALUE = 2;
	public static final int MODE_IMAGE = 3;
	public static final int MODE_IMAGE_RIGHT = 4;
	public static final int MODE_BACKGROUND = 5;
	public final static int MODE_SEPARATOR = 6;
	
	/**
	 * One of the MODE_ constants; a mode that does not match the view's type leaves colors, fonts
	 * and images untouched.
	 */
	private int mode;
	/**
	 * Kept across calls on the same instance, so an image call whose style has no URL for its mode
	 * reuses the last URL found.
	 */
	private String imageUrl;
	private ImageView imageView;
	
	private AlertStyleDecorator(String style)
	{
		if (style != null)
			styleName = style;
		textKey = "alert";
	}
	
	private void scaleImage(Drawable drawable, int mode)
	{
		if (drawable != null)
		{
			// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
			Bitmap image = ((BitmapDrawable) drawable).getBitmap();

			int imageHeight = image.getHeight();
			int imageWidth = image.getWidth();

			float scaleFactor = AppSettings.scale; 

			imageView.setImageDrawable(drawable);
			// Example: a 40x20 bitmap with scale 1.5 gets 60x30 layout params; fractions are
			// dropped by the int cast.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (imageWidth * scaleFactor),(int) (imageHeight * scaleFactor));

			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
		}
	}
	
	@Override
	protected View applyTextStyle(View view, ButtonItem customStyleObj) {
		
		if (view instanceof LinearLayout)
		{
			LinearLayout viewControl = (LinearLayout)view;
			if (MODE_SEPARATOR == mode)
			{
				if (customStyleObj.getSeparatorRowColor() != null)
					viewControl.setBackgroundColor(parseColorOrTransparent(customStyleObj.getSeparatorRowColor()));
			}
			else if (MODE_BACKGROUND == mode)
			{
				if (customStyleObj.getBackgroundColor() != null)
					viewControl.setBackgroundColor(parseColorOrTransparent(customStyleObj.getBackgroundColor()));
			}
			view = viewControl;
		}
		
		
		else if(view instanceof TextView){
		
					TextView textView = (TextView) view;
					if (MODE_TITLE == mode)
					{
						if (customStyleObj.getTitleFontColor() != null)
							textView.setTextColor(parseColorOrTransparent(customStyleObj
									.getTitleFontColor()));

						applyFont(
								textView, customStyleObj.getTitleFontStyle(),
								customStyleObj.getTitleFontSize());
					}
					else if (MODE_VALUE == mode)
					{
						if (customStyleObj.getValueFontColor() != null)
							textView.setTextColor(parseColorOrTransparent(customStyleObj
									.getValueFontColor()));

						applyFont(
								textView, customStyleObj.getValueFontStyle(),
								customStyleObj.getValueFontSize());
					}
	
					// Applied in every mode, so even a TextView with no title or value styling can
					// wrap.
					textView.setSingleLine(false);
					
			view = textView;
		}
		else if(view instanceof ImageView){
				imageView = (ImageView) view;
	
				if (mode == MODE_IMAGE && customStyleObj.getUrlImage() != null)
				{
					imageUrl = customStyleObj.getUrlImage();
					
				}
				else if (mode == MODE_IMAGE_RIGHT && customStyleObj.getImageUrlRight() != null)
				{
					imageUrl = customStyleObj.getImageUrlRight();
					
				}
				
				if(imageUrl!=null){
					// A null drawable from the cache is skipped inside scaleImage, leaving the
					// ImageView as it was.
					Drawable drawable = ImageCache.getCachedDrawable(imageUrl);
					scaleImage(drawable, mode);
				}			
	
				view = imageView;
		}

		
		return view;
	}
	
	public AlertStyleDecorator(String style, int mode)
	{
		this(style);
		this.mode = mode;
	}

	
}
