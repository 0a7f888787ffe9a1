/*
 * Draws a themed horizontal progress gauge inside a given LinearLayout. The model's data gives
 * used and total amounts, and their ratio sets how far a fill layer reaches over a rendered
 * background bitmap, with optional labels above and below it. The constructor picks the theme
 * style by subtype and computes the ratio; when the model has rows it also prepares a collapsible
 * list and an optional icon. createViews builds the view tree and calls updateLayout, which sizes
 * every layer and does nothing until the views exist; refreshLayout chooses between the two.
 */
package com.meltalio.ambjriscore.gui.progressbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.ScanUiHelper;
import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressBarView {

	// ===================== chiavi dati =====================
	public static final String totalKey = "totale";
	/**
	 * Keys looked up in the map built from the model's data: the total and used amounts feed
	 * computeRatio, and the two label keys supply the texts drawn at the top and bottom of the
	 * bar.
	 */
	public static final String totalLabelKey = "totalelabel";
	public static final String usedKey = "utilizzato";
	public static final String usedLabelKey = "utilizzatolabel";

	public static final String hiddenStrokeLayoutKey = "hiddenStrokeLayout";

	// ===================== view ======================
	private RelativeLayout barContainer;

	/**
	 * Holds the bitmap from HeaderBitmapRenderer; it is added to barContainer after progressFill
	 * and expandLayout, so it draws over both.
	 */
	private ImageView barImage;

	private LinearLayout progressFill;

	/**
	 * Width is the used share of the bar plus the content offset; it stays GONE until the delayed
	 * "espandix" animation is started on it.
	 */
	private LinearLayout expandLayout;

	private RelativeLayout totalLabelContainer;
	private TextView totalLabelView;

	private RelativeLayout usedLabelContainer;
	private TextView usedLabelView;

	private LinearLayout iconContainer;
	private LinearLayout iconLayout;
	private ImageView iconImage;

	private LinearLayout rowsLayout;
	private LinearLayout headerLayout;

	private int iconWidth = 0;
	private int iconHeight = 0;

	private boolean hasRows = false;

	/**
	 * Left edge of the content inside the rendered bar, taken from getContentX() in updateLayout
	 * before layoutUsedLabel reads it to clamp the used label.
	 */
	private int minLeftX;
	private FormField model;
	private Activity activity;
	private String subtype;
	private ButtonItem style;

	// ===================== input =====================
	private LinearLayout parentLayout;
	/**
	 * Detail rows shown under the header; they use the core.model FormField type, not the protocol
	 * one held in model.
	 */
	List<com.meltalio.ambjriscore.core.model.FormField> rows;

	// ===================== data ======================
	private double usedRatio = 0;
	/**
	 * Built in computeRatio and read again in updateLayout for the two label texts.
	 */
	private Map<String, String> labelMap;

	/**
	 * Supplies the available width through getOffset() each time updateLayout runs.
	 */
	private ScrollOffsetState renderer;
	private Drawable iconDrawable;
	private Drawable iconOnDrawable;
	private LinearLayout mainLayout;

	public ProgressBarView(LinearLayout parent, FormField dictModel, Activity act, ScrollOffsetState renderer) {

		this.parentLayout = parent;
		this.model = dictModel;
		this.activity = act;
		this.renderer = renderer;
		subtype = null;
		if (dictModel != null) {
			subtype = dictModel.getSubtype();
		}
		// Styles come from the theme's "progressbar" rules, keyed by subtype. A non-empty subtype
		// other than "default" that is absent from the map leaves style null instead of falling
		// back to "default".
		HashMap<String, ButtonItem> styles = (HashMap<String, ButtonItem>) ThemeManager.getInstance().getRulesByElement()
				.get("progressbar");
		if (subtype != null && !"".equals(subtype) && !subtype.equals("default")) {
			if (styles != null && styles.containsKey(subtype)) {
				style = styles.get(subtype);
			}
		} else {
			if (styles != null && styles.containsKey("default")) {
				style = styles.get("default");
			}
		}
		// Runs here so that usedRatio and labelMap exist before createViews calls updateLayout.
		computeRatio();

		rows = dictModel.getDictRows();
		if (rows != null && rows.size() > 0) {
			hasRows = true;
			// The icon is built only when rows exist and the cached drawable is found. Otherwise
			// iconWidth stays 0, and later code tests that zero to choose the layout without an
			// icon.
			if (style != null && style.getIconUrlImage() != null) {
				Drawable d = ImageCache.getCachedDrawable(style.getIconUrlImage());
				if (d != null) {
					iconDrawable = d;
					iconImage = new ImageView(act);
					Bitmap b = ((BitmapDrawable) iconDrawable).getBitmap();
					// Size is the bitmap's pixels times AppSettings.scale; for example, a 40x40
					// bitmap at scale 1.5 gives 60x60.
					iconHeight = b.getHeight();
					iconWidth = b.getWidth();
					float sc = AppSettings.scale;
					iconHeight = (int) (iconHeight * sc);
					iconWidth = (int) (iconWidth * sc);
					iconImage.setImageDrawable(iconDrawable);
					iconImage.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
					iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					iconImage.setAdjustViewBounds(true);
					Utils.setContentDesc(iconImage, act.getString(R.string.accessibility_text_list_detail));
				}
				// Optional second drawable, swapped in while the rows are expanded.
				if (style.getIconImageUrlOn() != null) {
					this.iconOnDrawable = ImageCache.getCachedDrawable(style.getIconImageUrlOn());
				}
			}
		}
	}

	// ===================== layout ======================

	private void layoutTotalLabel(String text, int width, int height, int imgHeight) {
		totalLabelView.setText(text);

		// The label strip takes half the height the header image leaves free; for example, height
		// 100 and imgHeight 60 give 20. With no position rule, the container sits at the top of
		// barContainer.
		int totalLabelHeight = (height - imgHeight) / 2;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, totalLabelHeight);

		totalLabelContainer.setLayoutParams(lp);
		// Each part of the widget uses its own decorator number: 1 fill, 2 expand, 3 total label,
		// 4 used label, 5 icon, 6 rows container, and 7 to 9 for a row's title, value and bar.
		BaseTextStyle style = new TextStyleDecorator(model.getSubtype(), 3);
		style.decorate(totalLabelView);

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		llp.setMargins(0, 0, 0, 0);
		totalLabelView.setLayoutParams(llp);
	}

	private void layoutUsedLabel(String text, int width, int height, int imgHeight, int expandW) {

		usedLabelView.setText(text);
		int usedLabelHeight = (height - imgHeight) / 2;

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, usedLabelHeight);
		// Same height as the total strip, but pinned to the bottom of barContainer.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		usedLabelContainer.setLayoutParams(rlp);

		BaseTextStyle style = new TextStyleDecorator(model.getSubtype(), 4);
		style.decorate(usedLabelView);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		usedLabelView.setLayoutParams(lp);

		usedLabelContainer.requestLayout();
		// Measured before layout so the text width is known when centering the label on the end of
		// the fill.
		usedLabelView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int labelW = usedLabelView.getMeasuredWidth();

		// Centers the label on expandW, the fill width from updateLayout. Example with width 300,
		// minLeftX 10 and labelW 40: expandW 130 gives 110; expandW 290 gives 270, which
		// overflows, so it becomes 300-40-10 = 250; expandW 0 gives -20, which is raised to 10.
		int targetLeft = expandW - (labelW / 2);

		RelativeLayout.LayoutParams origL = (RelativeLayout.LayoutParams) usedLabelView.getLayoutParams();

		if (targetLeft < minLeftX)
			targetLeft = minLeftX;

		if ((targetLeft + labelW) > width) {
			targetLeft = (width - labelW) - minLeftX;
		}

		// origL is the same params object set just above, so changing its margin moves the label.
		origL.setMargins(targetLeft, 0, 0, 0);

		// Hidden now; the "translatex" animation is started 700 ms later through a Handler on the
		// calling thread, the same delay the fill uses.
		usedLabelView.setVisibility(View.INVISIBLE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ScanUiHelper.applyNamedAnimation(activity, usedLabelView, "translatex");
			}
		}, 700);

	}

	/**
	 * Sizes the optional icon column and the rows container to match the header, inflates one
	 * progressbar_row view per row, and makes a tap on the header show or hide the rows.
	 */
	private void layoutIconAndRows(int barWidth, int barHeight) {
		
		/*
		 * Con icona: larghezza righe = larghezza progressBar + larghezza icona +
		 * 2(smallTextMargins) + 5dp; contenitore icona = larghezza icona +
		 * smallTextMargins + 5dp.
		 */
		if (iconWidth > 0) {
			// Example: barWidth 300, icon 60, baseSpacing 8 and 5dp = 10 px give 300+60+16+10 =
			// 386, so the rows span the spacer, the bar and the icon column.
			barWidth += iconWidth + BaseTextStyle.baseSpacing * 2 + FormBuilder.dpToPx(5);
			iconContainer
					.setLayoutParams(new LinearLayout.LayoutParams(
									iconWidth + BaseTextStyle.baseSpacing + FormBuilder.dpToPx(5),
									barHeight));
			
			BaseTextStyle style = new TextStyleDecorator(model.getSubtype(), 5);
			iconContainer.setPadding(0,0,BaseTextStyle.baseSpacing,0);
			style.decorate(iconContainer);
			
			// iconLayout is an empty spacer, baseSpacing wide, to the left of the bar.
			iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
									BaseTextStyle.baseSpacing, barHeight));
			
			style.decorate(iconLayout);
		}
		/*
		 * Container riga (titolo + valore + barra)
		 */
		
		
		BaseTextStyle style = new TextStyleDecorator(model.getSubtype(),
				6);
		style.decorate(rowsLayout);
		rowsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				barWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
		/*
		 * Righe
		 */
		rowsLayout.removeAllViews();
		// Existing rows are cleared just above because refreshLayout can run this method again;
		// without that, each refresh would append a duplicate set. A null key or value hides that
		// TextView instead of showing empty text.
		for (com.meltalio.ambjriscore.core.model.FormField row : rows) {

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.progressbar_row, rowsLayout, false);

			LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.progessbar_content_layout);
			contentLayout.setPadding(BaseTextStyle.baseSpacing, 0,
					BaseTextStyle.baseSpacing, 0);
			
			TextView title = (TextView) v.findViewById(R.id.progessbar_row_title_text);
			if (row.getKey() != null) {

				title.setText(row.getKey());
				style = new TextStyleDecorator(model.getSubtype(),
						7);
				style.decorate(title);
			} else {
				title.setVisibility(View.GONE);
			}

			TextView value = (TextView) v.findViewById(R.id.progessbar_row_value_text);
			if (row.getValue() != null) {
				value.setText(row.getValue());
				style = new TextStyleDecorator(model.getSubtype(),
						8);
				style.decorate(value);
			} else {
				value.setVisibility(View.GONE);
			}

			LinearLayout bar = (LinearLayout) v.findViewById(R.id.progessbar_row_bar);
			style = new TextStyleDecorator(model.getSubtype(),
					9);
			style.decorate(bar);
			rowsLayout.addView(v);
		}
		// Rows start collapsed each time the layout is rebuilt.
		rowsLayout.setVisibility(View.GONE);

		// click
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A GONE list is shown with "translateydown" and gets the on icon; otherwise
				// "translateyup" runs and the normal icon comes back. The icon swap needs both an
				// icon and an on drawable.
				if (rowsLayout != null) {
					if (View.GONE == rowsLayout.getVisibility()) {
						ScanUiHelper.applyNamedAnimation(activity, rowsLayout, "translateydown");
						rowsLayout.setVisibility(View.VISIBLE);
						// icona
						if (iconWidth > 0 && iconOnDrawable != null) {
							iconImage.setImageDrawable(iconOnDrawable);
						}
					} else {
						ScanUiHelper.applyNamedAnimation(activity, rowsLayout, "translateyup");
						if (iconWidth > 0 && iconOnDrawable != null) {
							iconImage.setImageDrawable(iconDrawable);
						}
					}

				}
			}
		});

	}

	/**
	 * Values are parsed as doubles and then truncated to whole numbers; for example, used "30.7"
	 * and total "100" give 30/100 = 0.3. usedRatio stays 0 when used is missing or not positive,
	 * when total is missing or not positive, or when used exceeds total. Non-numeric text makes
	 * parseDouble throw NumberFormatException, which is not caught here.
	 */
	private void computeRatio() {
		if (model != null) {
			labelMap = FormField.toMap(model.getData());
			if (labelMap != null) {
				if (labelMap.containsKey(usedKey)) {
					double usedValue = (int)  Double.parseDouble(labelMap.get(usedKey));
					if (usedValue > 0) {
						double totalValue = 0;
						if (labelMap.containsKey(totalKey)) {
							totalValue = (int) Double.parseDouble(labelMap.get(totalKey));
						}
						if (totalValue > 0 && totalValue >= usedValue) {
							usedRatio = usedValue/totalValue;
						}
					}
				}
			}
		}

	}

	/**
	 * Does nothing until createViews has built the bar views. It takes the bar size from the
	 * renderer's width, renders the background bitmap, sizes the fill and expand layers, then lays
	 * out the labels and rows, resetting all params on each call.
	 */
	public void updateLayout() {
		if (model != null && barImage != null && progressFill != null && expandLayout != null) {
			expandLayout.setVisibility(View.GONE);

			int parentW = renderer.getOffset();
			int scaledH = 100;
			float relWidth = 100F;

			try {
				// relWidth is a percentage of the available width; a missing or unparsable value
				// keeps 100.
				relWidth = Float.parseFloat(model.getRelwidth());
			} catch (Exception e) {
			}

			float ratio = (relWidth / 100F);

			// At full width, the paddings of the parent and of its parent are cleared; a failing
			// cast or a missing grandparent is caught and ignored.
			if (ratio == 1) {
				parentLayout.setPadding(0, 0, 0, 0);
				try {
					LinearLayout p = ((LinearLayout) parentLayout.getParent());
					p.setPadding(0, 0, 0, 0);
				} catch (Exception e) {}
			}

			parentW = (parentW) - (BaseTextStyle.baseSpacing * 2);
			if (style != null && style.getHeight() != null) {
				// Style height is in unscaled units; for example, "40" at scale 2 gives 80.
				// Without a style height the bar is 100 px tall.
				scaledH = (int) (Integer.parseInt(style.getHeight()) * AppSettings.scale);
			}

			// Example: offset 720, baseSpacing 8 and relWidth 50 give (720-16)*0.5 = 352.
			int barW = (int) (parentW * ratio);

			double stroke = .9;
			// With rows and an icon, the bar gives up room for the icon column plus 5dp, and the
			// renderer gets stroke 0.98 instead of 0.9.
			if (hasRows && iconWidth > 0) {
				barW = barW - (iconWidth + FormBuilder.dpToPx(5));
				stroke = 0.98;
			}

			barContainer.setLayoutParams(new LinearLayout.LayoutParams(barW, scaledH));

			HeaderBitmapRenderer pr = new HeaderBitmapRenderer(barW, style, stroke);

			Bitmap bg = pr.render();

			barImage.setImageBitmap(bg);

			BaseTextStyle fillStyle = new TextStyleDecorator(model.getSubtype(), 1);
			fillStyle.decorate(progressFill);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(barW, scaledH);

			progressFill.setLayoutParams(lp);
			BaseTextStyle expandStyle = new TextStyleDecorator(model.getSubtype(), 2);
			expandStyle.decorate(expandLayout);

			// The fill is measured against the renderer's drawn width, not barW; offset is the
			// content's left x inside that drawing.
			int imgW = pr.getScaledWidth();
			int imgH = pr.getHeaderHeight();

			int offset = pr.getContentX();

			minLeftX = offset;
			
			int targetW = imgW;
			// Example: imgW 400, usedRatio 0.3 and offset 10 give 120 + 10 = 130. A ratio of 0
			// leaves the width at 0 without the offset.
			if (usedRatio >= 0 && usedRatio <= 1) {
				targetW = (int) (imgW * usedRatio);
			}
			if (targetW > 0) {
				targetW = targetW + offset;
			}
			RelativeLayout.LayoutParams lplast = new RelativeLayout.LayoutParams(targetW, scaledH);
			expandLayout.setLayoutParams(lplast);
			expandLayout.setVisibility(View.GONE);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ScanUiHelper.applyNamedAnimation(activity, expandLayout, "espandix");
				}
			}, 700);

			RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(imgW, imgH);
			ivlp.addRule(RelativeLayout.CENTER_IN_PARENT);

			// targetW is passed so the used label centers on the end of the fill;
			// layoutIconAndRows runs last with the bar width before it is widened.
			if (labelMap != null && labelMap.containsKey(totalLabelKey)) {
				layoutTotalLabel((String) labelMap.get(totalLabelKey), barW, scaledH, imgH);
			}
			if (labelMap != null && labelMap.containsKey(usedLabelKey)) {
				layoutUsedLabel((String) labelMap.get(usedLabelKey), barW, scaledH, imgH, targetW);
			}
			if (hasRows) {
				layoutIconAndRows(barW, scaledH);
			}
		}
	}

	/**
	 * Builds the view tree once. The addView order in barContainer sets the stacking: fill and
	 * expand lie under the bar image, and the label containers lie on top.
	 */
	public void createViews() {
		if (model != null) {

			barContainer = new RelativeLayout(activity);
			barImage = new ImageView(activity);
			progressFill = new LinearLayout(activity);
			expandLayout = new LinearLayout(activity);
			totalLabelContainer = new RelativeLayout(activity);
			usedLabelContainer = new RelativeLayout(activity);
			mainLayout = new LinearLayout(activity);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout = new LinearLayout(activity);
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			totalLabelView = new TextView(activity);
			usedLabelView = new TextView(activity);

			barContainer.addView(progressFill);
			barContainer.addView(expandLayout);
			barContainer.addView(barImage);
			barContainer.addView(totalLabelContainer);
			barContainer.addView(usedLabelContainer);
			totalLabelContainer.addView(totalLabelView);
			usedLabelContainer.addView(usedLabelView);
			mainLayout.addView(headerLayout);
			/*
			 * Le righe verranno visualizzate e nascoste al click.
			 */

			// prog + row
			if (hasRows && iconWidth > 0) {
				// Header order is spacer, bar, then icon column; iconImage exists here because
				// iconWidth is set above 0 only after it is created.
				iconLayout = new LinearLayout(activity);
				iconContainer = new LinearLayout(activity);
				iconContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				iconContainer.addView(iconImage);
				headerLayout.addView(iconLayout);
				headerLayout.addView(barContainer);
				headerLayout.addView(iconContainer);
				rowsLayout = new LinearLayout(activity);
				rowsLayout.setOrientation(LinearLayout.VERTICAL);
				mainLayout.addView(rowsLayout);
			} else if (hasRows) {
				// solo row senza icona
				headerLayout.addView(barContainer);
				rowsLayout = new LinearLayout(activity);
				rowsLayout.setOrientation(LinearLayout.VERTICAL);
				mainLayout.addView(rowsLayout);
			} else {
				// solo prog
				headerLayout.addView(barContainer);
			}

			// Sizes everything before mainLayout is attached to parentLayout.
			updateLayout();

			parentLayout.addView(mainLayout);
		}
	}

	/**
	 * Recomputes sizes in place when the views exist; otherwise it creates and attaches them, so a
	 * first call works like createViews.
	 */
	public void refreshLayout() {
		if (barImage != null && progressFill != null && expandLayout != null) {
			updateLayout();
		} else {
			createViews();
		}
	}
}
