/*
 * Styles the views of an extended table widget from a ButtonItem style record. applyTextStyle
 * first checks viewTag for the three alert tags, then the view's runtime class (ImageView,
 * TextView, TableRow, LinearLayout, RelativeLayout), and inside most class branches it checks
 * cellType; the chosen branch sets layout params, colors and fonts and returns the same view. The
 * constructors only store cellType, viewTag, footerTag and imageName, which are read later when
 * applyTextStyle runs. A separate Spinner check runs after the chain, and image views are sized
 * from a cached bitmap by applyScaledImage.
 */
package com.meltalio.ambjriscore.gui.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class ExtendedTableView extends BaseTextStyle implements ViewDecorator {

	/**
	 * Cell kinds compared against cellType. Only equality is tested, so the numeric order (4 for
	 * value rows, 6 for value text) carries no meaning.
	 */
	public static final int TYPE_LAYOUT = 0;
	public static final int TYPE_FOOTER = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_HEADER_ROW = 3;
	public static final int TYPE_VALUE_TEXT = 6;
	public static final int TYPE_VALUE_ROW = 4;
	public static final int TYPE_HEADER_TEXT = 5;
	public static final int TYPE_VALUE_LEFT = 7;
	public static final int TYPE_VALUE_RIGHT = 8;

	/**
	 * Values matched against viewTag. They are checked before the view's class, so a tagged view
	 * never reaches the class-based branches.
	 */
	public static final String ALERT_CONTAINER_TAG = "widget_alert_container";
	public static final String ALERT_TEXT_TAG = "widget_alert_text";
	public static final String ALERT_LINE_TAG = "widget_alert_line";
	public static final String FOOTER_BACKGROUND_COLOR_1_TAG = "footer_background_color_1";
	public static final String FOOTER_BACKGROUND_COLOR_2_TAG = "footer_background_color_2";

	/**
	 * Computed once, at class initialization, through FormBuilder.dpToPx.
	 */
	public static final int SPACING_SMALL = FormBuilder.dpToPx(4);
	private static final int SPACING_TINY = FormBuilder.dpToPx(2);
	public static final int SPACING_MARGIN = FormBuilder.dpToPx(7);

	/**
	 * Defaults to 0, which is TYPE_LAYOUT, in constructors that never assign it.
	 */
	private int cellType;
	/**
	 * Picks which footer background color the footer RelativeLayout gets. When it is null, the
	 * generic footer color is used.
	 */
	private String footerTag;
	private String viewTag;
	/**
	 * Assigned in the ImageView branch just before applyScaledImage, which reads this field
	 * instead of taking a parameter.
	 */
	private ImageView imageView;
	/**
	 * Key passed to ImageCache.getCachedDrawable.
	 */
	private String imageName;

	public ExtendedTableView(){
		textKey = "widget_tabellaEstesa";
	}

	public ExtendedTableView(int type){
		this();
		this.cellType = type;
	}

	public ExtendedTableView(int type, String imageName){
		this();
		this.cellType = type;
		this.imageName = imageName;
	}
	
	/**
	 * Delegates to the alert constructor, so a null styleName or viewTag keeps the inherited or
	 * default value.
	 */
	public ExtendedTableView(String styleName, int cellType, String viewTag) {
		this(styleName, viewTag);
		this.cellType = cellType;
	}
	
	//constructor to handle the alerts
	public ExtendedTableView(String styleName, String viewTag){
		if (styleName!=null)
			this.styleName = styleName;		
		this.textKey = "widget_tabellaEstesa";
		if (viewTag!=null)
			this.viewTag = viewTag;
	}
	
	/**
	 * The hidden argument is stored in the inherited enabled field as given. cellType stays
	 * TYPE_LAYOUT.
	 */
	public ExtendedTableView(String styleName, boolean hidden) {
		if (styleName!=null)
			this.styleName = styleName;
		this.textKey = "widget_tabellaEstesa";
		this.enabled = hidden;
	}

	/**
	 * Argument order tells this overload apart from (int, String), whose string is an image name,
	 * not a footer tag.
	 */
	public ExtendedTableView(String tag, int type){
		this(type);
		this.footerTag = tag;
	}

	@Override
	protected View applyTextStyle(View v, ButtonItem tableStyleInfo) {
		// The alert tags are tested first and cast the view without a check. An alert container or
		// line must be a LinearLayout, and alert text must be a TextView.
		if (viewTag!=null && viewTag.equals(ALERT_CONTAINER_TAG)){
		// Recupero i parametri di formattazione della riga di alert
			LinearLayout l = (LinearLayout) v;
			l.setLayoutParams(
					new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			l.setOrientation(LinearLayout.VERTICAL);

			// Both colors are required because the font color is also used as the border color. If
			// either is missing, the background stays untouched.
			if (tableStyleInfo.getSelectFontColor() != null 
					&& tableStyleInfo.getSelectBackgroundColor() != null) {
				
				ShapeDrawable paintBorder = new ShapeDrawable(new RectShape());
				paintBorder.getPaint().setColor(parseColorOrTransparent(tableStyleInfo.getSelectFontColor()));
				paintBorder.getPaint().setStyle(Paint.Style.STROKE);
				// The stroke width and padding are raw pixels, not converted from dp.
				paintBorder.getPaint().setStrokeWidth(7.0f);
				paintBorder.setPadding(15, 15, 15, 15);
				
				ShapeDrawable paintBackground = new ShapeDrawable(new RectShape());
				paintBackground.getPaint().setColor(parseColorOrTransparent(tableStyleInfo.getSelectBackgroundColor()));
				paintBackground.getPaint().setStyle(Paint.Style.FILL);

				// The fill is listed first so the stroked border is drawn on top of it.
				Drawable[] layers = {paintBackground, paintBorder};
				LayerDrawable layerDrawable = new LayerDrawable(layers);
				
				l.setBackgroundDrawable(layerDrawable);
			}
			v = l;
			
		} else if (viewTag!=null && viewTag.equals(ALERT_TEXT_TAG)){
			// Recupero i parametri di formattazione della riga di alert
			TextView t = (TextView) v;
			// Only the font size comes from the style here. The style argument is null, and no
			// background is set.
			int padding = FormBuilder.dpToPx(5);
			t.setPadding(padding, padding, padding, padding);
			applyFont(t, null, tableStyleInfo.getSelectFontSize());
			if (tableStyleInfo.getSelectFontColor() != null)
				t.setTextColor(parseColorOrTransparent(tableStyleInfo.getSelectFontColor()));
			v = t;
			
		} else if (viewTag!=null && viewTag.equals(ALERT_LINE_TAG)){
			
			LinearLayout l = (LinearLayout) v;
			l.setLayoutParams(
					new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(1)));
			if (tableStyleInfo.getSelectFontColor() != null)
				l.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getSelectFontColor()));
			v = l;
			
		} else if (v instanceof ImageView) {
			// Image views are checked before the TextView branch. No tag or cellType is consulted;
			// only imageName matters.
			imageView = (ImageView) v;
			applyScaledImage(ImageCache.getCachedDrawable(imageName));
			v = imageView;
			
		} else if (v instanceof TextView) {
			//styling of the texts
			
			TextView t  = (TextView) v;

			// Title text is centered vertically inside its RelativeLayout, with small side
			// margins.
			if(this.cellType == TYPE_TITLE){ //recupero i parametri di formattazione della riga per il testo di titolo
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, 
								RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(SPACING_SMALL, 0, SPACING_SMALL, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				t.setLayoutParams(params);
				if (tableStyleInfo.getTitleFontColor() != null)
					t.setTextColor(parseColorOrTransparent(tableStyleInfo.getTitleFontColor()));
				applyFont(t, tableStyleInfo.getTitleFontStyle(), tableStyleInfo.getTitleFontSize());

			} else if(this.cellType == TYPE_FOOTER){ //recupero i parametri di formattazione della riga per il testo di footer
				if (tableStyleInfo.getFooterFontColor() != null)
					t.setTextColor(parseColorOrTransparent(tableStyleInfo.getFooterFontColor()));
				applyFont(t, tableStyleInfo.getFooterFontStyle(), tableStyleInfo.getFooterFontSize());

			} else if(this.cellType == TYPE_HEADER_TEXT ||
					this.cellType == TYPE_VALUE_TEXT ||
					this.cellType == TYPE_HEADER_ROW) { //recupero i parametri di formattazione della riga per il testo di header

				// Zero width plus weight 1 makes every weighted cell in a TableRow share the row
				// width equally. For example, three such cells each get one third.
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						0, 
						TableRow.LayoutParams.WRAP_CONTENT, 1f);

				//set gravity
				if (this.cellType == TYPE_HEADER_TEXT){
					t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					params.setMargins(SPACING_SMALL, 0, 0,	0);
				} else if (this.cellType == TYPE_VALUE_TEXT){
					t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					params.setMargins(0, 0, SPACING_SMALL, 0);
				} else {
					t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					params.setMargins(0, 0, 0, 0);
				}
				t.setLayoutParams(params);
				// Long text stays on one line and is cut with an ellipsis instead of growing the
				// row.
				t.setSingleLine(true);
				t.setEllipsize(TruncateAt.END);
				t.setTypeface(ThemeManager.getInstance().getBoldFont());
				if (tableStyleInfo.getHeaderFontColor() != null)
					t.setTextColor(parseColorOrTransparent(tableStyleInfo.getHeaderFontColor()));
				applyFont(t, tableStyleInfo.getHeaderFontStyle(), tableStyleInfo.getHeaderFontSize());

			} else if(this.cellType == TYPE_VALUE_ROW
					|| this.cellType == TYPE_VALUE_LEFT
					|| this.cellType == TYPE_VALUE_RIGHT){ //recupero i parametri di formattazione della riga per il testo di value

				TableRow.LayoutParams params = new TableRow.LayoutParams(
						0, 
						TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
				
				//set gravity
				if (this.cellType == TYPE_VALUE_LEFT){
					t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					params.setMargins(SPACING_SMALL, 0, 0,	0);
				} else if (this.cellType == TYPE_VALUE_RIGHT){
					t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					params.setMargins(0, 0, SPACING_SMALL, 0);
				} else {
					t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					params.setMargins(0, 0, 0, 0);
				}
				
				t.setLayoutParams(params);
				t.setSingleLine(true);
				t.setEllipsize(TruncateAt.END);
				t.setTypeface(ThemeManager.getInstance().getRegularFont());
				if (tableStyleInfo.getValueFontColor() != null)
					t.setTextColor(parseColorOrTransparent(tableStyleInfo.getValueFontColor()));
				applyFont(t, tableStyleInfo.getValueFontStyle(), tableStyleInfo.getValueFontSize());

			}
			v = t;

		} else if (v instanceof TableRow) {
			//set the style of rows
			TableRow row = (TableRow) v;
			TableLayout.LayoutParams params = 
					new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A two-dp bottom margin leaves a gap between consecutive rows.
			params.setMargins(0, 0, 0, SPACING_TINY);
			row.setLayoutParams(params);
			// Row types other than the header and value rows get the layout params but keep their
			// existing background.
			if (this.cellType == TYPE_HEADER_ROW){ //recupero i parametri di formattazione della riga per l'header
				if (tableStyleInfo.getHeaderBackgroundColor() != null)
					row.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getHeaderBackgroundColor()));
			} else if (this.cellType == TYPE_VALUE_ROW){
				if (tableStyleInfo.getValueBackgroundColor() != null)
					row.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getValueBackgroundColor()));
			}
			v = row;

		} else if (v instanceof LinearLayout){
			LinearLayout linearLayout = (LinearLayout) v;
			// Only the base layout is colored, and it falls back to transparent, so a stale
			// background is cleared when the style has no color.
			if (this.cellType == TYPE_LAYOUT){ // linear layout di base
				if (tableStyleInfo.getBackgroundColor()!=null) {
					linearLayout.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getBackgroundColor()));
				} else {
					linearLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			v = linearLayout;

		} else if (v instanceof RelativeLayout){
			RelativeLayout relativeLayout = (RelativeLayout) v;
			if (this.cellType == TYPE_FOOTER) { //relative layout del footer
				// An untagged footer changes color only when the style defines one. The two tagged
				// variants set their color without a null check.
				if (footerTag == null) {
					if (tableStyleInfo.getFooterBackgroundColor() != null) {
						relativeLayout.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getFooterBackgroundColor()));
					}
				}
				else if (footerTag.equals(FOOTER_BACKGROUND_COLOR_1_TAG)) {
					relativeLayout.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getFooterBackgroundColor1()));
				}
				else if (footerTag.equals(FOOTER_BACKGROUND_COLOR_2_TAG)) {
					relativeLayout.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getFooterBackgroundColor2()));
				}
			} else if(this.cellType == TYPE_TITLE){ //relative layout del titolo
				// The bottom margin under the title is applied only when a title background color
				// exists.
				if (tableStyleInfo.getTitleBackgroundColor() != null){
					RelativeLayout.LayoutParams params = 
							new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, SPACING_MARGIN);
					relativeLayout.setLayoutParams(params);
					relativeLayout.setBackgroundColor(parseColorOrTransparent(tableStyleInfo.getTitleBackgroundColor()));
				}

			}
			v = relativeLayout;
		}
		// This check sits outside the if-else chain, so it runs on whatever view the chain
		// returned.
		if (v instanceof Spinner) {
			Spinner t  = (Spinner) v;
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, SPACING_MARGIN);
			t.setLayoutParams(params);
			v = t;
		}
		return v;
	}

	/**
	 * Sizes the image view from the bitmap's pixel size times AppSettings.scale, truncated
	 * to int. For example, a 100x40 bitmap with a scale of 1.5 gives a 150x60 view. The drawable
	 * must be a BitmapDrawable, because it is cast without a check.
	 */
	private void applyScaledImage(Drawable drawable) {
		// A missing cache entry leaves the image view exactly as it was, with no drawable or size
		// set.
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			float scale = AppSettings.scale;
			imageView.setImageDrawable(drawable);
			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams((int)(width*scale), (int)(height*scale));
			params.setMargins(FormBuilder.dpToPx(5), 0, 0, 0);
			imageView.setLayoutParams(params);
			// CENTER_INSIDE together with adjusted bounds keeps the aspect ratio if the parent
			// shrinks the view below the computed size.
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
		}		
	}
}
