package com.meltalio.ambjriscore.gui.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

/**
 * Stylist for the toggle button. It updates name of the style to 
 * fit Toggle needs.
 * 
 *
 */
public class ToggleIconRenderer extends BaseTextStyle implements ViewDecorator {

	/** The mode. */
	private int mode;
	
	/** The expanded. */
	private boolean expanded = true;

	/** The Constant MODE_BACKGROUND. */
	public static final int MODE_BACKGROUND = 0;
	
	/** The Constant MODE_ICON. */
	public static final int MODE_ICON = 1;
	
	/**
	 * Instantiates a new toggle stylist.
	 *
	 * @param style the style
	 */
	public ToggleIconRenderer(String style) {
		super();
		if(style != null) {
			styleName = style;
		}
		// The text key is fixed and spelled as it stands, so style lookups must use this exact
		// key.
		textKey = "toogle";
	}

	
	/**
	 * Instantiates a new toggle stylist.
	 *
	 * @param style the style
	 * @param mode the mode
	 */
	public ToggleIconRenderer(String style, int mode) {
		this(style);
		this.mode = mode;
	}
	
	/**
	 * Instantiates a new toggle stylist.
	 *
	 * @param style the style
	 * @param mode the mode
	 * @param expanded the expanded
	 */
	public ToggleIconRenderer(String style, int mode, boolean expanded) {
		this(style, mode);
		this.mode = mode;
		this.expanded = expanded;
	}

	
	@Override
	protected View applyTextStyle(View view, ButtonItem item) {
		if(mode == MODE_BACKGROUND) {
			LinearLayout th = (LinearLayout) view;
			// With no background color the holder gets neither padding nor a rounded background.
			if(item.getBackgroundColor() != null) {
				// aggiungi padding
				int pad = FormBuilder.dpToPx(5);
				th.setPadding(pad, pad, pad, pad);
				
				if(item.getBackgroundColor() != null)  {
					// angoli stondati dappertutto
					ShapeDrawable cs = new ShapeDrawable(new RoundRectShape(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 }, null, null));
					cs.getPaint().setColor(BaseTextStyle.parseColorOrTransparent(item.getBackgroundColor()));
					th.setBackgroundDrawable(cs);
					return th;
				}
			}
		} else if(mode == MODE_ICON) {
			ImageView image = (ImageView) view;
			String iconName = null;
			// Expanded picks the open-detail icon, collapsed the close-detail one; with no icon
			// set the name stays null.
			if(expanded) {
				if(item.getIconOpenDetail() != null) {
					iconName = item.getIconOpenDetail();
				}
			} else {
				if(item.getIconCloseDetail() != null) {
					iconName = item.getIconCloseDetail();
				}
			}
			applyIconDrawable(image, ImageCache.getCachedDrawable(iconName), mode);
			view = image;
		}
		
		return view;
	}
	
	/**
	 * Associa l'icona all'immagine che è un componente grafico.
	 *
	 * @param img the img
	 * @param bd the bd
	 * @param mode the mode
	 */
	private void applyIconDrawable(ImageView img, Drawable bd, int mode) {
    	// With no drawable loaded, the image keeps whatever icon and size it had before.
    	if(bd != null) {
    		// The cast assumes the loader returns a BitmapDrawable; any other drawable type throws
    		// here.
    		Bitmap bm = ((BitmapDrawable) bd).getBitmap();
    		int height = bm.getHeight();
    		int width = bm.getWidth();
    		
    		float scale = AppSettings.scale;
    		// The bitmap size is multiplied by the app scale, e.g. 48 px at scale 1.5 gives 72 px.
    		float width_fs = width * scale;
    		float height_fs = height * scale;
    		
		    img.setImageDrawable(bd);

		    img.setLayoutParams(new LinearLayout.LayoutParams((int) width_fs, (int) height_fs));
		    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    img.setAdjustViewBounds(true);
    	}    	
    	
	}
		
}
