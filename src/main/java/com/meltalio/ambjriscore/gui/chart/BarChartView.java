/*
 * Builds an Android horizontal bar chart inside a given LinearLayout from a form field's
 * semicolon-separated "data", "label" and "legenda" entries. The constructor picks a barchart
 * style by subtype and parses the data. buildLayout then creates the view tree, and layoutChart
 * sizes it against the container width and fills the bar columns, the vertical axis and the
 * optional legend drawer. Negative values go in a column left of the axis and non-negative values
 * in a column right of it; each row takes two bar thicknesses, one for the bar and one for its
 * label, and the other column pads with spacers so rows line up. Taps on the privacy icons fade
 * the labels in or out, and taps on the legend icon or panel slide the legend in or out.
 */
package com.meltalio.ambjriscore.gui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarChartView {
	/**
	 * Column for the negative values, placed left of the axis; its RIGHT gravity makes each bar
	 * end at the axis and grow leftward.
	 */
	private LinearLayout rightBars;

	/**
	 * Spacer column at the far left of barsContainer, half a unitSize wide.
	 */
	private LinearLayout axisLeft;

	/**
	 * Holds the ShadowView strip on the legend's inner edge.
	 */
	private LinearLayout legendSwatchLayout;

	/**
	 * Top-level vertical layout added to parentLayout, with the title row above the chart area.
	 */
	private LinearLayout rootLayout;

	/**
	 * Spacer column at the far right of barsContainer, half a unitSize wide.
	 */
	private LinearLayout axisRight;

	/**
	 * Column for the non-negative values, placed right of the axis; its LEFT gravity makes each
	 * bar start at the axis.
	 */
	private LinearLayout leftBars;

	/**
	 * Privacy toggle icon; updateIconState leaves exactly one of this and secondaryIcon visible
	 * when both exist.
	 */
	private ImageView primaryIcon;

	private ImageView secondaryIcon;

	/**
	 * Icon in the title row, recreated on every layoutChart call; when the legend is enabled,
	 * tapping it toggles the legend.
	 */
	private ImageView legendIcon;

	/**
	 * Largest absolute value found by parseData; it starts at 0, and both columns scale bar
	 * lengths against it so the longest bar fills its column.
	 */
	private double maxValue;

	/**
	 * Vertical axis between the two columns, built by buildAxisLine.
	 */
	private LinearLayout axisLine;

	/**
	 * Set by buildAxisLine and read by buildLegend, so the axis must be built before the legend.
	 */
	private int chartHeight;

	private LinearLayout barsContainer;

	/**
	 * RelativeLayout stacking the bars, both privacy icons and the legend, so the legend is drawn
	 * over the bars.
	 */
	private RelativeLayout iconHolder;

	/**
	 * Vertical list of legend rows, placed beside legendSwatchLayout inside legendContainer.
	 */
	private LinearLayout legendPanel;
	private LinearLayout parentLayout;
	/**
	 * Supplies data, title label, subtype, privacy, show-legend and relative-width values.
	 */
	private FormField item;
	private Activity activity;

	/*
	 * Width available for the bars of negative values.
	 */

	private int barAreaWidth;

	/* Labels and data */
	private LinkedList<String> labels;
	/**
	 * Width available for the bars of non-negative values.
	 */
	private int leftBarAreaWidth;

	/**
	 * Parsed numbers in input order; colors holds one entry for each value at the same index.
	 */
	private LinkedList<Double> values;
	private LinearLayout legendContainer;

	/**
	 * Title row holding legendIcon and the item's label.
	 */
	private RelativeLayout labelRow;

	/**
	 * Legend texts; when the legend is shown, isDataValid requires one per value.
	 */
	private LinkedList<String> legends;

	/**
	 * Set by parseData when any value is below zero; it chooses which columns and legend side are
	 * built.
	 */
	private boolean hasNegative = false;

	/**
	 * Set by parseData when any value is zero or above.
	 */
	private boolean hasPositive = false;

	/**
	 * Random green shade for each non-negative value and random red shade for each negative value.
	 */
	private LinkedList<Integer> colors = new LinkedList<Integer>();
	/**
	 * Its getOffset() result is used by layoutChart as the width available to the chart.
	 */
	private ScrollOffsetState container;
	/**
	 * Also used as the side of the square cap under the axis line.
	 */
	private int axisWidth = FormBuilder.dpToPx(2); // Default: two dp wide
													// line

	/**
	 * Base size unit of the chart; spacings are computed from it.
	 */
	private int unitSize = (int) (50 * AppSettings.scale);

	/**
	 * Each single bar get this height
	 */
	private int barThickness = FormBuilder.dpToPx(40);

	/**
	 * Height of icon
	 */
	private int iconHeight = FormBuilder.dpToPx(20);

	/**
	 * Key into the barchart style map, also passed to every chart ButtonItem decoration.
	 */
	private String subtype;
	/**
	 * Initial privacy state read from the item; when true, the labels start hidden.
	 */
	private boolean showPrivacy;

	/**
	 * Bar labels that the privacy toggles show or hide; layoutChart replaces the list and the
	 * column builders fill it.
	 */
	private ArrayList<TextView> labelViews = new ArrayList<TextView>();

	private boolean showLegend;
	/**
	 * Stays null when the theme has no matching barchart rule; each use below checks for null
	 * first.
	 */
	private ButtonItem style;

	/**
	 * View that draws only a blurred drop shadow, used as the edge of the legend drawer.
	 */
	private class ShadowView extends View {
		public final static int SIDE_LEFT = 0;
		public final static int SIDE_RIGHT = 1;

		Paint paint;
		private int width, height;
		private int side = SIDE_LEFT;

		/**
		 * With width and height left at zero, init computes a zero radius and offset and onDraw
		 * draws empty rectangles.
		 */
		public ShadowView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public ShadowView(Context context, int width, int height, int side) {
			super(context);
			this.width = width;
			this.height = height;
			this.side = side;
			init();
		}

		public void init() {
			try {
				// Shadow layers on shapes need a software layer on hardware-accelerated views in
				// older Android; any Throwable is swallowed so init continues where the call
				// fails.
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (Throwable e) {
			}
			paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// The fill is fully transparent, so only the semi-transparent black shadow is seen.
			paint.setColor(0x00FFFFFF);
			paint.setStyle(Paint.Style.FILL);
			// Both values use int division before widening, so a width of 20 gives radius 5 and
			// offset 10.
			float r = width / 4;
			float x = width / 2;
			if (side == SIDE_RIGHT)
				paint.setShadowLayer(r, x, 0, 0x64000000);
			else
				paint.setShadowLayer(r, -x, 0, 0x64000000);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Fills only the half on the shadow's side, e.g. 10..20 for a 20-pixel-wide SIDE_RIGHT
			// strip.
			float half = width / 2;
			if (side == SIDE_RIGHT)
				canvas.drawRect(half, 0, width, height, paint);
			else
				canvas.drawRect(0, 0, half, height, paint);
		}
	}

	/**
	 * Steps run in a fixed order: style lookup, parseData, the privacy and legend flags, then
	 * buildLayout; buildLayout's validity check reads showLegend, so the flags must be set first.
	 */
	public BarChartView(LinearLayout parentLayout, FormField item,
			Activity activity, ScrollOffsetState container) {
		this.parentLayout = parentLayout;
		this.item = item;
		this.activity = activity;
		this.container = container;
		subtype = null;
		if (item != null)
			subtype = item.getSubtype();
		// A null, empty or "default" subtype uses the "default" rule; any other subtype uses only
		// its own rule, with no fallback to "default".
		HashMap<String, ButtonItem> barchartStyles = (HashMap<String, ButtonItem>) ThemeManager
				.getInstance().getRulesByElement().get("barchart");
		if (subtype == null || "".equals(subtype) || subtype.equals("default")) {
			if (barchartStyles != null && barchartStyles.containsKey("default"))
				style = barchartStyles.get("default");
		} else {
			if (barchartStyles != null && barchartStyles.containsKey(subtype))
				style = barchartStyles.get(subtype);
		}

		parseData();

		// Boolean.parseBoolean gives true only for "true" in any case, so a missing or other value
		// means no privacy mode.
		showPrivacy = item.getPrivacy() != null
				&& Boolean.parseBoolean(item.getPrivacy());

		// read showlegend property
		showLegend = item.getShowLegend() != null
				&& Boolean.parseBoolean(item.getShowLegend()) ? true : false;

		buildLayout();
	}

	/**
	 * Builds the negative-value column; each negative value adds a bar and a label, and each other
	 * value adds a blank spacer of the same height.
	 */
	private void buildRightBars() {
		rightBars.setLayoutParams(new LinearLayout.LayoutParams(barAreaWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// points to right
		rightBars.setGravity(Gravity.RIGHT);
		rightBars.setOrientation(LinearLayout.VERTICAL);

		// Clears previous children, because layoutChart rebuilds the column on every call.
		rightBars.removeAllViews();

		// Vertical space 1.5
		double verticalSpace = unitSize + unitSize / 2.0;
		// A top spacer of 1.5 unitSize, the same as in the other column and the legend, so the
		// first rows line up.
		ImageView placeHolder = new ImageView(activity);

		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) verticalSpace);

		placeHolder.setLayoutParams(hlp);

		rightBars.addView(placeHolder);

		// Bar chart main execution
		// find how many pixels are for one unit: user barAreaWidth
		double unitDim = barAreaWidth / maxValue;

		// Traslate animation to show bar
		Animation traslateAnim = AnimationUtils.loadAnimation(activity,
				R.anim.traslateright);

		// unitDim is pixels per unit; e.g. barAreaWidth 448 and maxValue 8 give 56, so -3 draws a
		// 168-pixel bar.
		if (values != null && values.size() > 0) {
			for (int i = 0; i < values.size(); i++) {
				double value = values.get(i);
				String label = labels.get(i);
				int color = colors.get(i);
				if (value < 0) {
					// Create the view
					ImageView iv = new ImageView(activity);
					iv.setVisibility(View.INVISIBLE);
					// Width is |value| times unitDim, truncated to int; the height is one
					// barThickness.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							(int) (Math.abs(value) * unitDim), barThickness);
					// Set bar background color
					iv.setLayoutParams(lp);
					// The bar stays INVISIBLE until its slide animation has started; all bars in
					// this column share one Animation instance.
					iv.setBackgroundColor(color);

					// Add bar to bar layout.
					rightBars.addView(iv);

					// Create label view
					final TextView tv = new TextView(activity);
					LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, barThickness);
					tv.setLayoutParams(flp);
					tv.setText(label);
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					// Label and bar have same height, so we remove all space
					tv.setPadding(0, 0, FormBuilder.dpToPx(5), 0);
					// Styles the label through the chart ButtonItem for this subtype.
					new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 1).decorate(tv);
					// Registered so updateIconState and toggleExpandState can hide or show it.
					labelViews.add(tv);
					rightBars.addView(tv);

					if (showLegend && legends != null && legends.size() > 0) {
						// The accessibility text passed to Utils.setContentDesc is the legend
						// entry for this row, a space, then the label.
						Utils.setContentDesc(tv, legends.get(i) + " " + label);
					}

					// Start traslate animation
					iv.startAnimation(traslateAnim);
					// Show bar
					iv.setVisibility(View.VISIBLE);

				} else {
					// A positive row gets an invisible spacer two bar thicknesses tall, so this
					// column stays level with the other one.
					ImageView iv = new ImageView(activity);
					iv.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, barThickness * 2);
					iv.setLayoutParams(lp);
					rightBars.addView(iv);
				}
			}
		}
		// Fill space between bottom
		placeHolder = new ImageView(activity);
		// Bottom spacer of unitSize minus half of iconHeight; the division binds first, so 100 and
		// 40 give 80.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, unitSize - iconHeight
			/ 2);
		placeHolder.setLayoutParams(lp);
		rightBars.addView(placeHolder);

		// puts icon
		placeHolder = new ImageView(activity);
		// Adds the column's closing icon, decorated with a different style code than the left
		// column's.
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 2).decorate(placeHolder);
		rightBars.addView(placeHolder);
	}

	/**
	 * Mirror of buildRightBars for the non-negative values; zero counts as non-negative here.
	 */
	private void buildLeftBars() {
		leftBars.setLayoutParams(new LinearLayout.LayoutParams(leftBarAreaWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// points to left
		leftBars.setGravity(Gravity.LEFT);
		leftBars.setOrientation(LinearLayout.VERTICAL);

		leftBars.removeAllViews();

		// Vertical space 1.5
		double verticalSpace = unitSize + unitSize / 2.0;
		ImageView placeHolder = new ImageView(activity);

		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) verticalSpace);

		placeHolder.setLayoutParams(hlp);

		leftBars.addView(placeHolder);

		// Bar chart main execution
		// find how many pixels are for one unit of execution
		double unitDim = leftBarAreaWidth / maxValue;

		// Traslate animation to show bar
		Animation traslateAnim = AnimationUtils.loadAnimation(activity,
				R.anim.traslateleft);

		// If every value is 0, maxValue stays 0, so unitDim is infinite or NaN, and casting NaN to
		// int gives zero-width bars.
		if (values != null && values.size() > 0) {
			for (int i = 0; i < values.size(); i++) {
				double value = values.get(i);
				String label = labels.get(i);
				int color = colors.get(i);
				if (value >= 0) {
					// Create the view
					ImageView iv = new ImageView(activity);
					iv.setVisibility(View.INVISIBLE);
					// Bar width is value times unitDim, truncated to int.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							(int) (value * unitDim), barThickness);
					// Set bar background color
					iv.setLayoutParams(lp);
					iv.setBackgroundColor(color);

					// Add bar to bar layout.
					leftBars.addView(iv);

					// Create label view
					final TextView tv = new TextView(activity);
					LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, barThickness);
					tv.setLayoutParams(flp);
					tv.setText(label);
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					// Label and bar have same height, so we remove all space
					tv.setPadding(FormBuilder.dpToPx(5), 0, 0, 0);
					new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 1).decorate(tv);
					labelViews.add(tv);
					leftBars.addView(tv);
					if (showLegend && legends != null && legends.size() > 0) {
						Utils.setContentDesc(tv, legends.get(i) + " " + label);
					}

					// Start traslate animation
					iv.startAnimation(traslateAnim);
					// Show bar
					iv.setVisibility(View.VISIBLE);

				} else {
					// A negative row gets a spacer two bar thicknesses tall, matching the bar and
					// label pair in the other column.
					ImageView iv = new ImageView(activity);
					iv.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, barThickness * 2);
					iv.setLayoutParams(lp);
					leftBars.addView(iv);
				}
			}
		}
		// Fill space between bottom
		placeHolder = new ImageView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, unitSize - iconHeight
			/ 2);
		placeHolder.setLayoutParams(lp);
		leftBars.addView(placeHolder);

		// puts icon
		placeHolder = new ImageView(activity);
		// Closing icon for this column, decorated with style code 1.
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 1).decorate(placeHolder);
		leftBars.addView(placeHolder);
	}

	/**
	 * Update icon visibiliy.
	 * 
	 * @param showPrivacy true to hide the labels and show the secondary icon
	 */
	private void updateIconState(boolean showPrivacy) {
		// The icons change only when both exist; the labels below are updated either way.
		if (showPrivacy) {
			if (this.primaryIcon != null && secondaryIcon != null) {
				primaryIcon.setVisibility(View.INVISIBLE);
				secondaryIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.primaryIcon != null && secondaryIcon != null) {
				primaryIcon.setVisibility(View.VISIBLE);
				secondaryIcon.setVisibility(View.INVISIBLE);
			}
		}

		// Labels use INVISIBLE rather than GONE, so they keep their height and the rows stay
		// aligned.
		for (TextView tv : labelViews) {
			if (showPrivacy)
				tv.setVisibility(View.INVISIBLE);
			else
				tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows and hides legend.
	 */
	private void toggleLegend() {
		// Hides a visible legend with a slide-back animation, or shows a hidden one with a
		// slide-in; the direction depends on which side the legend is on.
		if (legendContainer != null) {
			if (legendContainer.getVisibility() == View.VISIBLE) {
				Animation a = null;
				// This condition equals "no negatives, or both signs": the legend is on the right
				// unless all values are negative.
				if (hasNegative && hasPositive || !hasNegative) {
					a = AnimationUtils.loadAnimation(activity,
							R.anim.traslaterightalphaback);
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							legendContainer.setVisibility(View.GONE);
						}
					});
				} else {
					a = AnimationUtils.loadAnimation(activity,
							R.anim.traslateleftalphaback);
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							legendContainer.setVisibility(View.GONE);
						}
					});
				}
				// Visibility is set to GONE right away as well as in the end listener.
				legendContainer.startAnimation(a);
				legendContainer.setVisibility(View.GONE);
			} else {
				Animation a = null;
				if (hasNegative && hasPositive || !hasNegative) {
					a = AnimationUtils.loadAnimation(activity,
							R.anim.traslaterightalpha);
				} else {
					a = AnimationUtils.loadAnimation(activity,
							R.anim.traslateleftalpha);
				}
				legendContainer.startAnimation(a);
				// The slide-in animation starts before the view is made VISIBLE, the same order
				// used for the bars.
				legendContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reverse visiblity of icon and labels.
	 */
	private void toggleExpandState() {
		// The first label's visibility decides the direction of the whole toggle, so at least one
		// label must exist.
		final TextView tv = labelViews.get(0);

		Animation rotateShow = AnimationUtils.loadAnimation(activity,
				R.anim.rotateshow);
		Animation rotateHide = AnimationUtils.loadAnimation(activity,
				R.anim.rotatehide);
		boolean labelVisible = tv.getVisibility() == View.VISIBLE;
		if (labelVisible) {
			if (this.primaryIcon != null && secondaryIcon != null) {
				final ImageView tempsecondaryIcon = secondaryIcon;
				tempsecondaryIcon.startAnimation(rotateShow);
				tempsecondaryIcon.setVisibility(View.VISIBLE);
				// The icon being hidden becomes INVISIBLE only when its rotate-out ends, so it
				// stays visible while the rotate-in of the other icon plays.
				rotateHide.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						primaryIcon.setVisibility(View.INVISIBLE);
					}
				});
				final ImageView temprimaryIcon = primaryIcon;
				temprimaryIcon.startAnimation(rotateHide);
			}
		} else {
			// Reverse case: the primary icon rotates in, and the secondary icon becomes INVISIBLE
			// after rotating out.
			if (primaryIcon != null && this.secondaryIcon != null) {
				final ImageView tempprimaryIcon = primaryIcon;
				tempprimaryIcon.startAnimation(rotateShow);
				tempprimaryIcon.setVisibility(View.VISIBLE);
				rotateHide.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						secondaryIcon.setVisibility(View.INVISIBLE);
					}
				});
				final ImageView tempsecondaryIcon = this.secondaryIcon;
				tempsecondaryIcon.startAnimation(rotateHide);
			}
		}
		/*
		 * Fades the labels out or in
		 */
		for (final TextView labelView : labelViews) {
			// Each label is flipped according to its own visibility; a fade-out sets INVISIBLE
			// when it ends, and a fade-in sets VISIBLE first.
			if (labelView.getVisibility() == View.VISIBLE) {
				Animation sfuma = AnimationUtils.loadAnimation(activity,
						android.R.anim.fade_out);
				sfuma.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						labelView.setVisibility(View.INVISIBLE);
					}
				});
				labelView.startAnimation(sfuma);

			} else {
				Animation sfuma = AnimationUtils.loadAnimation(activity,
						android.R.anim.fade_in);
				labelView.setVisibility(View.VISIBLE);
				labelView.startAnimation(sfuma);
			}
		}
	}

	/**
	 * Build the legend layout.
	 * 
	 * The legend is composed of a left (or right, if only positive
	 * data/histograms) layout. The layout is composed by {@link ShadowView} to
	 * give a theme like a drawer. The shadow layout shows the border of
	 * legend.
	 * 
	 * @param paretWidth width available to the chart, in pixels
	 */
	private void buildLegend(int paretWidth) {
		// Builds the legend drawer for a chart w pixels wide, hidden at first. It holds a shadow
		// strip on its inner edge and one row per legend entry, spaced to match the bar rows.
		double parentWidth = paretWidth;

		RelativeLayout.LayoutParams params = null;

		// Icon width
		int iconWidth = FormBuilder.dpToPx(10);

		// Legend starts hidden
		legendContainer.setVisibility(View.GONE);

		/* Two sides histograms */
		if (hasNegative && hasPositive) {
			// With both signs the legend covers 48% of the width on the right side; with one sign
			// it covers 85% on the data side, e.g. w 1000 gives 480 or 850.
			parentWidth *= 0.48; // Left + right
			params = new RelativeLayout.LayoutParams((int) parentWidth, chartHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else
		/* Left histogram */
		if (hasNegative) {
			parentWidth *= 0.85;
			params = new RelativeLayout.LayoutParams((int) parentWidth, chartHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else
		/* Right histrogram */
		if (hasPositive) {
			parentWidth *= 0.85;
			params = new RelativeLayout.LayoutParams((int) parentWidth, chartHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		legendContainer.setLayoutParams(params);

		// The panel takes the legend width minus the 10-dp shadow strip.
		legendPanel.setLayoutParams(new LinearLayout.LayoutParams(
				(int) parentWidth - iconWidth, chartHeight));
		// Set width in dip
		legendSwatchLayout.setLayoutParams(new LinearLayout.LayoutParams(
				iconWidth, chartHeight));

		ColorDrawable legendBackground = new ColorDrawable(
				BaseTextStyle.parseColorOrTransparent("#ffffff"));

		// A style colour, when present, replaces the white background.
		if (style != null && style.getLegendBackgroundColor() != null) {
			legendBackground = new ColorDrawable(
					BaseTextStyle.parseColorOrTransparent(style
							.getLegendBackgroundColor()));
		}

		// Alpha 230 of 255 lets the bars show faintly through the legend.
		legendBackground.setAlpha(230); // about 90% opaque
		legendPanel.setBackgroundDrawable(legendBackground);

		legendPanel.removeAllViews();

		/*
		 * Fill vertical space that is top of first bar of histograms.
		 */
		// Vertical space 1.5
		double verticalSpace = unitSize + unitSize / 2.0;
		// A 1.5 unitSize spacer, the same as at the top of each bar column, so the first legend
		// row lines up with the first bar.
		ImageView placeHolder = new ImageView(activity);

		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) verticalSpace);

		placeHolder.setLayoutParams(hlp);
		legendPanel.addView(placeHolder);

		/*
		 * Build a row for each legend entry: color swatch and legend text.
		 */
		int iconSize = FormBuilder.dpToPx(5);
		// One LayoutParams object is shared by every swatch; each pass sets the same margins on
		// it.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				iconSize, barThickness);

		// Check for labels
		if (legends != null && legends.size() > 0) {
			for (int i = 0; i < legends.size(); i++) {
				String legend = legends.get(i);
				// colors has one entry per value, and isDataValid has checked that legends is the
				// same length when showLegend is true, so the index is in range.
				int color = colors.get(i);

				/* Layouts */
				LinearLayout mainLayout = new LinearLayout(activity);
				LinearLayout rowLayout = new LinearLayout(activity);

				mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, barThickness));
				mainLayout.setOrientation(LinearLayout.HORIZONTAL);
				mainLayout.setGravity(Gravity.CENTER_VERTICAL);
				// A content row followed by an empty row of equal height gives each entry two bar
				// thicknesses, matching a bar and its label.
				legendPanel.addView(mainLayout);

				rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, barThickness));
				legendPanel.addView(rowLayout);

				/* Icon to show histogram represented by legend */
				ImageView iv = new ImageView(activity);

				// Set margin on the left
				if (hasNegative && hasPositive || !hasNegative) {
					// Puts the 5-dp gap on the swatch's left when the legend is on the right side,
					// and on its right otherwise.
					llp.setMargins(FormBuilder.dpToPx(5), 0, 0, 0);
				} else
					llp.setMargins(0, 0, FormBuilder.dpToPx(5), 0);

				iv.setLayoutParams(llp);

				// Set bar background color
				iv.setBackgroundColor(color);

				/* Legend label */
				final TextView tv = new TextView(activity);
				// Text width is the legend width minus the swatch, its margin and the shadow
				// strip.
				tv.setLayoutParams(new LinearLayout.LayoutParams((int) parentWidth - iconSize
						- FormBuilder.dpToPx(5) - iconWidth, barThickness));
				tv.setText(legend);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 2).decorate(tv);

				/* Append icon and legend */
				// Hitogram on the right side
				if (hasNegative && hasPositive || !hasNegative) {
					tv.setPadding(FormBuilder.dpToPx(5), 0, 0, 0);
					tv.setGravity(Gravity.CENTER_VERTICAL);

					mainLayout.addView(iv);
					mainLayout.addView(tv);
				} else {
					tv.setPadding(0, 0, FormBuilder.dpToPx(5), 0);
					tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

					mainLayout.addView(tv);
					mainLayout.addView(iv);
				}
			}// for each label

			legendSwatchLayout.removeAllViews();

			int side = ShadowView.SIDE_LEFT;
			// The shadow side follows the legend side, so the shadow falls toward the bars.
			if (hasNegative && hasPositive || !hasNegative) {
				side = ShadowView.SIDE_RIGHT;
			} else
				side = ShadowView.SIDE_LEFT;

			ShadowView shadowLayout = new ShadowView(activity, iconWidth, chartHeight, side);
			shadowLayout.setLayoutParams(new LinearLayout.LayoutParams(iconWidth,
					chartHeight));

			legendSwatchLayout.addView(shadowLayout);
		}
	}

	/**
	 * Valid means values and labels both exist with equal length and, if the legend is shown,
	 * legends has that length too; empty lists of equal length also pass.
	 */
	private boolean isDataValid() {
		if (values == null || labels == null)
			return false;
		if (values.size() != labels.size()
				|| (showLegend && (legends == null || values.size() != legends
						.size())))
			return false;

		return true;
	}

	/**
	 * Reads {@link #iconHeight} from the positive icon of the style.
	 */
	private void measureIcon() {
		// Scales the cached positive icon's bitmap height by AppSettings.scale; with no style,
		// icon or cached drawable, the 20-dp default stays. The drawable is cast to
		// BitmapDrawable.
		String uri = null;
		if (style != null && style.getIconPositive() != null)
			uri = style.getIconPositive();

		if (uri != null) {
			Drawable d = ImageCache.getCachedDrawable(uri);
			if (d != null) {
				iconHeight = (int) (AppSettings.scale * ((BitmapDrawable) d)
						.getBitmap().getHeight());

			}
		}
	}

	/**
	 * Builds the vertical axis ({@link #axisLine}) and sets {@link #chartHeight}.
	 */
	private void buildAxisLine() {
		// Sizes the axis and sets chartHeight to 2·barThickness·n + 3·unitSize; e.g. barThickness
		// 80, unitSize 100 and n 3 give 780.
		if (values != null && values.size() > 0) {
			chartHeight = (2 * barThickness) * values.size() + unitSize + 2
					* unitSize;

			// Bottom gap before the cap: half a unitSize less half the axis width, the second term
			// using int division.
			double extend = unitSize / 2.0 - axisWidth / 2;

			axisLine.setLayoutParams(new LinearLayout.LayoutParams(axisWidth,
					chartHeight));
			axisLine.setOrientation(LinearLayout.VERTICAL);

			axisLine.removeAllViews();

			/*
			 * The axis line and a square cap at its bottom end.
			 */
			ImageView axisTop = new ImageView(activity);
			ImageView axisBottom = new ImageView(activity);
			axisLine.addView(axisTop);
			axisLine.addView(axisBottom);

			// The line starts one unitSize from the top, half a unitSize above the first bar, and
			// runs past the last row by half a unitSize.
			LinearLayout.LayoutParams pap1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(2 * barThickness) * values.size() + unitSize);
			pap1.setMargins(0, unitSize, 0, (int) extend);
			axisTop.setLayoutParams(pap1);
			// Square cap, as wide as the axis, below the gap.
			LinearLayout.LayoutParams pap2 = new LinearLayout.LayoutParams(axisWidth, axisWidth);
			axisBottom.setLayoutParams(pap2);

			new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 4).decorate(axisTop);
			new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 4).decorate(axisBottom);

		}
	}

	/**
	 * Parses and validates data, labels and legend.
	 */
	private void parseData() {
		// Fills values, colors, labels and legends from the item's key/value data, setting the
		// sign flags and maxValue; if the item or its data is missing, the lists stay null and
		// isDataValid fails.
		Pattern p;
		Matcher m;

		if (item == null)
			return;

		List<KeyValuePair> cdList = item.getData();
		if (cdList == null || cdList.size() <= 0)
			return;

		Map<String, String> chartDataMap = FormField.toMap(cdList);

		/* Data */
		String data = chartDataMap.get("data");

		if (data != null) {
			// Only non-empty runs between semicolons match, so "3;;-2" yields two tokens.
			p = Pattern.compile("[^;]+"); // anything except ';'
			m = p.matcher(data);

			values = new LinkedList<Double>();
			// Parse values
			while (m.find()) {
				try {
					// A non-numeric token is dropped with no colour added; values and colors stay
					// aligned, but values can end up shorter than labels, which fails isDataValid.
					double value = Double.parseDouble(m.group());
					values.add(value);
					// Puts different color for negative and positive values
					// Positive value get green colors
					// Negative value get red colors
					SecureRandom r = new SecureRandom();
					// Random shade in 130..249, giving a green for non-negative values and a red
					// for negative ones.
					int color = r.nextInt(120) + 130;
					// Track the maximum absolute value
					if (value >= 0) {
						hasPositive = true;
						// maxValue keeps the largest absolute value across both signs.
						maxValue = value > maxValue ? value : maxValue;
						colors.add(Color.rgb(0, color, 0));
					} else {
						hasNegative = true;
						maxValue = Math.abs(value) > maxValue ? Math
								.abs(value) : maxValue;
						colors.add(Color.rgb(color, 0, 0));
					}
				} catch (NumberFormatException e) {
				}
			}
		}

		/* Labels */
		String labelStr = chartDataMap.get("label");
		if (labelStr != null) {
			p = Pattern.compile("[^;]+"); // anything except ';'
			m = p.matcher(labelStr);

			labels = new LinkedList<String>();
			// Parse labels
			while (m.find()) {
				try {
					String val = m.group();
					labels.add(val);
				} catch (Exception e) {
				}
			}
		}

		/* Legend */
		String legendStr = chartDataMap.get("legenda");
		// Legend entries come from the "legenda" key, split the same way.
		if (legendStr != null) {
			p = Pattern.compile("[^;]+"); // anything except ';'
			m = p.matcher(legendStr);

			legends = new LinkedList<String>();
			// Parse legend entries
			while (m.find()) {
				try {
					String val = m.group();
					legends.add(val);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Recomputes the layout, or builds it if the data is not valid.
	 */
	public void refresh()
	{
		// With valid data, only layoutChart reruns on the views already built. With invalid data,
		// buildLayout's own isDataValid check makes it return before building anything.
		if (isDataValid()) {
			layoutChart();
		} else {
			buildLayout();
		}
	}

	/**
	 * Creates the layout and finally calls {@link #layoutChart()} to define the
	 * layout dimensions.
	 */
	public void buildLayout() {
		// Creates the views and attaches a new rootLayout to parentLayout on each call, then sizes
		// everything through layoutChart.
		if (!isDataValid())
			return;

		// Creates the root layout
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// Row that contains the label
		labelRow =new RelativeLayout(activity);

		// Layout that holds the bars, the privacy icons and the legend
		iconHolder = new RelativeLayout(activity);

		// Parent of leftBars and rightBars
		barsContainer = new LinearLayout(activity);
		barsContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Legend view placeholder
		legendContainer = new LinearLayout(activity);
		legendContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Legend layout
		legendSwatchLayout = new LinearLayout(activity);

		legendPanel = new LinearLayout(activity);
		legendPanel.setOrientation(LinearLayout.VERTICAL);

		// Title row first, then the chart area below it.
		rootLayout.addView(labelRow);
		rootLayout.addView(iconHolder);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iconHolder.addView(barsContainer);

		// Icons for hide and show execution
		primaryIcon = new ImageView(activity);
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 0).decorate(primaryIcon);

		secondaryIcon = new ImageView(activity);
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 5).decorate(secondaryIcon);

		// Both icons share one listener, which runs toggleExpandState.
		primaryIcon.setOnClickListener(onIconClick);
		secondaryIcon.setOnClickListener(onIconClick);
		Utils.setContentDesc(primaryIcon,
				activity.getString(R.string.accessibility_text_privacy_button));
		Utils.setContentDesc(secondaryIcon,
				activity.getString(R.string.accessibility_text_privacy_button));

		iconHolder.addView(primaryIcon);
		iconHolder.addView(secondaryIcon);
		iconHolder.addView(legendContainer);

		parentLayout.addView(rootLayout);

		leftBars = new LinearLayout(activity);
		axisLine = new LinearLayout(activity);
		rightBars = new LinearLayout(activity);

		axisLeft = new LinearLayout(activity);
		axisRight = new LinearLayout(activity);

		// The order here is important!
		barsContainer.addView(axisLeft);
		// Children are added left to right: the negative column before the axis and the positive
		// column after it. The legend puts its shadow strip on the side that faces the bars.
		if (hasNegative && hasPositive) {
			barsContainer.addView(rightBars);
			barsContainer.addView(axisLine);
			barsContainer.addView(leftBars);

			// Legend on the right side
			legendContainer.addView(legendSwatchLayout);
			legendContainer.addView(legendPanel);

		} else if (hasNegative) {
			barsContainer.addView(rightBars);
			barsContainer.addView(axisLine);

			// Legend on the left side
			legendContainer.addView(legendPanel);
			legendContainer.addView(legendSwatchLayout);

		} else if (hasPositive) {
			barsContainer.addView(axisLine);
			barsContainer.addView(leftBars);

			// Legend on the right side
			legendContainer.addView(legendSwatchLayout);
			legendContainer.addView(legendPanel);
		}
		barsContainer.addView(axisRight);

		// The style's bar height is scaled by AppSettings.scale and stored back as an int; it must
		// be set before layoutChart sizes the rows.
		if (style != null && style.getBarHeight() != null) {
			barThickness = Integer.parseInt(style.getBarHeight());
			barThickness *= AppSettings.scale;
		}
		// Runs before layoutChart, because the bottom spacers in both columns subtract half of
		// iconHeight.
		measureIcon();

		layoutChart();
	}

	/**
	 * Layouts the bars chart.
	 */
	public void layoutChart() {
		// Sizes and fills the chart for the container's current width, then builds the legend and
		// applies the privacy state; it relies on buildLayout having created the views.
		int w = container.getOffset();
		double perc = 100;
		try {
			// A missing or non-numeric relative width keeps the default of 100.
			perc = Double.parseDouble(item.getRelwidth());
		} catch (Exception e) {
		}
		// A fraction above 0.3 and up to 1 scales the width and subtracts 10 dp, e.g. 1000 at "50"
		// gives 500 minus 10 dp; "20" gives 0.2, which is ignored.
		perc = perc / 100;
		// Apply the relative width of the item
		if (perc <= 1 && perc > 0.3) {
			double pervalue = w * perc;
			w = (int) pervalue - FormBuilder.dpToPx(10);

		}

		// Width left for the bars
		double b = w - axisWidth - unitSize;
		// Side margin
		double s = unitSize / 2.0;

		// b is the width left for bars after the axis and two side spacers of s; e.g. w 1000,
		// axisWidth 4 and unitSize 100 give b 896 and s 50.
		iconHolder.setLayoutParams(new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Decorate the chart area
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 1).decorate(iconHolder);

		// Align the bars to the left
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		barsContainer.setLayoutParams(params);

		// set legend row dimension
		labelRow.removeAllViews();
		// The title row is rebuilt from scratch, so the legend icon is a new view on each call.
		legendIcon = new ImageView(activity);
		TextView tv = new TextView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelRow.setLayoutParams(lp);

		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 3).decorate(legendIcon);
		labelRow.addView(legendIcon);
		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 0).decorate(tv);
		labelRow.addView(tv);
		tv.setPadding(FormBuilder.dpToPx(10), 0, 0, 0);
		tv.setText(item.getLabel());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);

		new com.meltalio.ambjriscore.gui.chart.ButtonItem(item.getSubtype(), 0).decorate(labelRow);

		axisLeft.setLayoutParams(new LinearLayout.LayoutParams((int) s,
				LinearLayout.LayoutParams.MATCH_PARENT));
		axisRight.setLayoutParams(new LinearLayout.LayoutParams((int) s,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Replaced before the column builders run, so toggles act only on the labels just created.
		labelViews = new ArrayList<TextView>();

		/*
		 * Only positive/negative histrograms are required.
		 */
		if (hasNegative && hasPositive) {
			// With both signs, b is split evenly, e.g. 896 gives 448 pixels per side.
			double valb = b / 2.0;

			barAreaWidth = (int) valb;
			leftBarAreaWidth = (int) valb;
			/*
			 * Build sides, fill values and labels
			 */
			buildLeftBars();
			// The axis is built before the legend because buildLegend needs chartHeight.
			buildAxisLine();
			buildRightBars();

		} else
		/*
		 * Left histograms (negative values)
		 */
		if (hasNegative) {
			// With only negative values, the negative column gets all of b.
			barAreaWidth = (int) b;

			buildRightBars();
			buildAxisLine();

		} else
		/*
		 * Left half empty, right half with histograms
		 */
		if (hasPositive) {
			// With only positive values, the positive column gets all of b.
			leftBarAreaWidth = (int) b;
			/*
			 * Build sides, fill values and labels
			 */

			buildAxisLine();
			buildLeftBars();
		}
		/*
		 * Builds the layout for the legend
		 */
		// read showlegend property
		if (showLegend) {
			// buildLegend leaves the legend GONE; the listeners and a blink animation on the icon
			// let the user open it.
			buildLegend(w);
			legendIcon.setOnClickListener(onLegendClick);
			Utils.setContentDesc(legendIcon,
					activity.getString(R.string.accessibility_text_legend_button));
			legendContainer.setOnClickListener(onLegendClick);
			ScanUiHelper.applyNamedAnimation(activity, legendIcon, "blink");
			// Show the legend after a delay
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					toggleLegend();
				}
			}, 4000);

		} else {
			if (legendIcon != null)
				legendIcon.setVisibility(View.GONE);
		}
		// Applies the initial privacy state to the icons and the freshly built labels.
		updateIconState(showPrivacy);

	}

	/**
	 * Shared by both privacy icons.
	 */
	View.OnClickListener onIconClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			toggleExpandState();

		}
	};

	/**
	 * Shared by the legend icon and the legend itself, so tapping either one slides it.
	 */
	View.OnClickListener onLegendClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			toggleLegend();

		}
	};

}
