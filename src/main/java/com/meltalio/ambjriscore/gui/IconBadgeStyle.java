/*
 * Styles the views of an icon-with-badge row from a ButtonItem, with applyTextStyle choosing the
 * treatment by the view's type. A RelativeLayout comes back unchanged. An ImageView gets the
 * cached icon for the item's icon URL, scaled by AppSettings.scale, and its RelativeLayout parent
 * is resized to the icon width. A LinearLayout takes its background or separator color depending
 * on layoutType, and any other view is styled as a right-aligned text badge. The iconView field
 * carries the image view from applyTextStyle into setIconDrawable.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class IconBadgeStyle extends BaseTextStyle implements ViewDecorator {
	/**
	 * These tags are compared with layoutType: BTN_LAYOUT_TAG picks the background color, and any
	 * other value picks the separator color.
	 */
	public static String BTN_LAYOUT_TAG = "btn_layout" ;
	public static String SEP_LAYOUT_TAG = "sep_layout" ;
	private String layoutType ;
	private String iconUrl;
	/**
	 * Assigned in applyTextStyle before setIconDrawable runs, since setIconDrawable reads it.
	 */
	private ImageView iconView;
	
	// Scales the icon by the screen density and resizes its parent container to match
	private void setIconDrawable(Drawable drawable) {
		// A null drawable leaves the image view and its parent as they were.
		if(drawable!= null){
			// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			int height = b.getHeight();
			int width = b.getWidth();
			
			// For a 40x20 bitmap with scale 1.5, the view becomes 60x30; the int cast truncates
			// any fraction.
			int adjustedHeight = (int) (height*AppSettings.scale);
			int adjustedWidth = (int) (width*AppSettings.scale);
			
			iconView.setImageDrawable(drawable);			
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(adjustedWidth,adjustedHeight);
			iconView.setLayoutParams(imageParams);
			iconView.setScaleType(ScaleType.CENTER_INSIDE);
			iconView.setAdjustViewBounds(true);	
			
			// The icon's parent must be a RelativeLayout.
			RelativeLayout layout = ((RelativeLayout)iconView.getParent());
			
			// The params class has to match the container holding the parent: a RelativeLayout for
			// the notification bar, pinned right and centred, otherwise a LinearLayout.
			if("notification_bar".equals(textKey)){
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adjustedWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(0,0,0,0);
				layout.setLayoutParams(layoutParams);
			}else{
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adjustedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layoutParams);
			}

		}
	}

	/**
	 * A null text_style keeps the inherited styleName; key decides the notification_bar sizing.
	 */
	public IconBadgeStyle(String text_style, String key) {
		if(text_style != null)this.styleName = text_style;
		textKey = key;
	}
	/**
	 * layoutType is read only when a LinearLayout is styled.
	 */
	public IconBadgeStyle(String text_style, String key, String layoutType) {
		this(text_style, key);
		this.layoutType = layoutType;
	}

	@Override
	protected View applyTextStyle(View view, ButtonItem mAppSettings) {
		
		// Checks run in order and the first match returns; a view matching none is cast to
		// TextView below.
		if(view instanceof RelativeLayout){
			RelativeLayout relLayout = (RelativeLayout)view;
			return relLayout;
		}
		if(view instanceof ImageView){
			iconView = ((ImageView) view);
			// Without an icon URL, the image view is returned untouched.
			if(mAppSettings.getIconUrlImage()!= null){
				iconUrl = mAppSettings.getIconUrlImage();
				Drawable drawable = ImageCache.getCachedDrawable(iconUrl);
				setIconDrawable(drawable);	
			}
			return iconView;
		}
		if(view instanceof LinearLayout){
			LinearLayout linLayout = (((LinearLayout) view));
			if(layoutType.equals(IconBadgeStyle.BTN_LAYOUT_TAG)){
				if( mAppSettings.getBackgroundColor() != null){
					linLayout.setBackgroundColor(parseColorOrTransparent(mAppSettings.getBackgroundColor()));
				}
			}else{
				if( mAppSettings.getSeparatorColor() != null){
					linLayout.setBackgroundColor(parseColorOrTransparent(mAppSettings.getSeparatorColor()));
				}
			}
			return linLayout;
		}
		
		
		
		TextView tv = (TextView)view;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
 		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 		 
 		// Badge gets a 5dp right margin, 4dp side padding, 2dp top padding and no bottom padding.
 		layoutParams.setMargins(0,0,FormBuilder.dpToPx(5),0);
		tv.setLayoutParams(layoutParams);
		int padding = FormBuilder.dpToPx(4);
		tv.setPadding(padding,FormBuilder.dpToPx(2),padding,0);

		if(mAppSettings.getBackgroundIconBadgeTextColor()!= null)tv.setTextColor(parseColorOrTransparent(mAppSettings.getBackgroundIconBadgeTextColor()));
		// A null size is passed, so only the font style comes from the item.
		applyFont(tv,mAppSettings.getFontStyle(), null);
		if(mAppSettings.getBackgroundIconBadgeColor()!= null){
			// Dropping font padding keeps the text tight inside the rounded background.
			tv.setIncludeFontPadding(false);
	        int value = 30;
			float dim = (float)value;
		    // All eight values are 30 pixels, the x and y radii of the four corners.
		    float[] outerR = new float[] {dim, dim, dim, dim, dim, dim, dim, dim};
		    // Rounded rectangle background for the badge
		    RoundRectShape rr = new RoundRectShape(outerR, null, null);
		    ShapeDrawable drawable = new ShapeDrawable(rr);
		    drawable.getPaint().setColor(parseColorOrTransparent(mAppSettings.getBackgroundIconBadgeColor()));
		    tv.setBackgroundDrawable(drawable);
		}
		return tv;
	}
}
