/*
 * Styles the parts of a dropdown form field. Each widget instance is built for one part, and its
 * viewType tag picks the branch of applyTextStyle that configures the passed view, from labels and
 * alert boxes to the spinner and its RelativeLayout wrapper. The inherited enabled flag holds the
 * constructor's hasError argument and switches the branches that read it to error colors and
 * images. The selected flag switches them to select colors. The spinner branch attaches a
 * SelectAdapter over the option list: its getView styles the collapsed value and its
 * getDropDownView styles the open rows, and refresh re-renders that adapter after the options
 * change.
 */
package com.meltalio.ambjriscore.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class SelectWidget extends BaseTextStyle implements ViewDecorator {

	/**
	 * The tag is stored as a boxed Integer on the bottom-right ImageView, so the container branch
	 * finds that view again with findViewWithTag instead of adding a second one.
	 */
	public static final int VIEW_ID_TAG = 1;// per favorire il findviweByTag viste generiche
	/**
	 * Each tag constant is a viewType value compared by applyTextStyle; any other value falls
	 * through to the container branch.
	 */
	public static final String LABEL_TAG = "select_label";
	public static final String SUBLABEL_TAG = "select_sublabel";
	public static final String CONTAINER_TAG = "select_container";
	public static final String SPINNER_TAG = "select_spinner";
	public static final String ALERT_CONTAINER_TAG = "select_alert_container";
	public static final String ALERT_TEXT_TAG = "select_alert_text";
	public static final String ALERT_LINE_TAG = "select_alert_line";

	private RelativeLayout container;
	private Spinner spinner;

	private ImageView imageView;
	private boolean selected;
	/**
	 * Fixed at construction; it alone decides which applyTextStyle branch runs.
	 */
	private String viewType;
	private List<Option> items;
	/**
	 * Set only in the container branch, to the error or normal bottom-right image url, before the
	 * lookup in ImageCache.
	 */
	private String imageUrl;

	/**
	 * Builds a widget whose spinner branch adapts selectItems. hasError is stored in enabled, so
	 * true means error styling, and isSelected switches both the text key and the select colors.
	 */
	public SelectWidget(String customStyle, String viewType, List<Option> selectItems,
			 boolean hasError,boolean isSelected) {
		super();
		if (customStyle!=null)
			this.styleName = customStyle;
		if (isSelected)
			this.textKey = "widget_tabellaEstesa";
		else
			this.textKey = "select";
		this.viewType = viewType;
		this.items = selectItems;
		enabled = hasError;
		selected=isSelected;
	}

	/**
	 * Holds a spinner for the container branch, which colors that spinner's background. The
	 * parameter order here is isSelected before hasError, the reverse of the first constructor.
	 */
	public SelectWidget(String customStyle, String viewType, Spinner spinner,boolean isSelected,boolean hasError) {
		super();
		if (customStyle!=null)
			this.styleName = customStyle;
		if (isSelected)
			this.textKey = "widget_tabellaEstesa";
		else
			this.textKey = "select";
		this.viewType = viewType;
		this.spinner = spinner;
		enabled=hasError;
		selected=isSelected;
	}

	/**
	 * Leaves items and the spinner field unset and selected false, which suits label, sublabel and
	 * alert parts that read neither.
	 */
	public SelectWidget(String customStyle, String viewType,
						boolean hasError) {
		super();
		if (customStyle!=null)
			this.styleName = customStyle;
		this.textKey = "select";
		this.viewType = viewType;
		enabled = hasError;
	}


	/**
	 * Casts v to the type the viewType branch expects: a TextView for label, sublabel and alert
	 * text, a Spinner for the spinner, a LinearLayout for the alert container and line, and a
	 * RelativeLayout otherwise. It returns the same view after styling.
	 */
	@SuppressLint("NewApi")
	@Override
	protected View applyTextStyle(View v,ButtonItem style) {



		if (LABEL_TAG.equals(viewType)) {
			TextView label = (TextView)v;

			label.setSingleLine(true);
			label.setMaxLines(1);
			label.setEllipsize(TextUtils.TruncateAt.END);
			// The text fills the width on one ellipsized line with 2dp top and right margins; the
			// LinearLayout params assume the label sits inside a LinearLayout.
			android.widget.LinearLayout.LayoutParams tv= new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setMargins(0,FormBuilder.dpToPx(2),FormBuilder.dpToPx(2), 0);
			label.setLayoutParams(tv);
			label.setGravity(Gravity.LEFT);
			if (style.getLabelFontColor()!=null)
				label.setTextColor(parseColorOrTransparent(style.getLabelFontColor()));
			BaseTextStyle.applyFont(label,style.getLabelFontStyle(),style.getLabelFontSize());

			return(label);

		}else if (SUBLABEL_TAG.equals(viewType)) {
			TextView sublabel = (TextView)v;

			sublabel.setSingleLine(true);
			sublabel.setMaxLines(1);
			sublabel.setEllipsize(TextUtils.TruncateAt.END);
			android.widget.LinearLayout.LayoutParams tv= new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setMargins(0,FormBuilder.dpToPx(2),FormBuilder.dpToPx(2), 0);
			sublabel.setLayoutParams(tv);
			sublabel.setGravity(Gravity.LEFT);
			// In error the sublabel takes the error message color, otherwise its own sublabel
			// color; if the chosen color is null, the text color is left unchanged.
			if(enabled)
			{
				if(style.getErrorMsgColor()!=null){
					sublabel.setTextColor(parseColorOrTransparent(style.getErrorMsgColor()));}

			}else
			{

				if (style.getSublabelFontColor()!=null){
					sublabel.setTextColor(parseColorOrTransparent(style.getSublabelFontColor()));}

			}

			BaseTextStyle.applyFont(sublabel,style.getSublabelFontStyle(),style.getSublabelFontSize());
			return(sublabel);

		}else if (SPINNER_TAG.equals(viewType)) {
			Spinner spinner = (Spinner)v;
			// The height is largeTextSize when positive, so a value of 48 gives a spinner 48 tall;
			// zero or less keeps WRAP_CONTENT.
			int height=LinearLayout.LayoutParams.WRAP_CONTENT;
			if(largeTextSize>0)
				height=largeTextSize;
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			int padding = FormBuilder.dpToPx(2);
			params.setMargins(0, 0, 0, 0);
			spinner.setLayoutParams(params);

			// A new adapter is built on every call, with selected passed so its collapsed view
			// uses select colors. Any exception from setAdapter is ignored and the spinner is
			// still returned.
			SelectAdapter adapter = new SelectAdapter(context, R.layout.simple_adapter, items,style,selected);
			try{
				spinner.setAdapter(adapter);}catch(Exception e){}

			return (spinner);
		}
		else if (ALERT_CONTAINER_TAG.equals(viewType)) {
			LinearLayout container = (LinearLayout)v;

			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setOrientation(LinearLayout.VERTICAL);
			// The background is drawn only when both colors exist: a filled rectangle in the
			// background color under a stroked rectangle of width baseSpacing in the font color,
			// so the border and the alert text share one color.
			if(style.getFontColor()!=null&&style.getBackgroundColor()!=null){
				Drawable[] layers = new Drawable[2];
				ShapeDrawable borde = new ShapeDrawable(new RectShape());
				borde.getPaint().setColor(parseColorOrTransparent(style.getFontColor()));
				borde.getPaint().setStyle(Paint.Style.STROKE);
				int padding = FormBuilder.dpToPx(15);
				borde.getPaint().setStrokeWidth(baseSpacing);
				borde.setPadding(padding, padding, padding, padding);
				ShapeDrawable fondo = new ShapeDrawable(new RectShape());
				fondo.getPaint().setColor(parseColorOrTransparent(style.getBackgroundColor()));
				fondo.getPaint().setStyle(Paint.Style.FILL);
				// Layer order matters: index 0 draws first, so the fill stays under the border.
				layers[0] = fondo;
				layers[1] = borde;
				LayerDrawable drawable = new LayerDrawable(layers);

				container.setBackgroundDrawable(drawable);
			}
			return (container);
		}else if (ALERT_TEXT_TAG.equals(viewType)) {
			TextView text = (TextView)v;
			text.setTypeface(ThemeManager.getInstance().getRegularFont());

			text.setPadding(FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), FormBuilder.dpToPx(5));
			BaseTextStyle.applyFont(text,style.getFontStyle(),style.getFontSize());
			if(style.getFontColor()!=null)
				text.setTextColor(parseColorOrTransparent(style.getFontColor()));

			return (text);
		}else if (ALERT_LINE_TAG.equals(viewType)) {
			LinearLayout line = (LinearLayout)v;

			// A full-width strip 1dp tall whose background in the font color makes it a divider
			// line.
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,FormBuilder.dpToPx(1)));
			if(style.getFontColor()!=null)
				line.setBackgroundColor(parseColorOrTransparent(style.getFontColor()));

			return (line);
		}
		else {
			// Default branch. The RelativeLayout wrapper is kept in the container field so the
			// selected styling below can color it as well.
			container = (RelativeLayout)v;
			LinearLayout.LayoutParams rllp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			container.setLayoutParams(rllp);
			// Without a bottom-right image, the first ImageView child, such as one added by an
			// earlier styling pass, is removed. The loop stops after that one removal, so child
			// indexes stay valid.
			if(style.getImgUrlBottomRight()==null){
				int childCount = container.getChildCount();
				for (int x=0; x<childCount; x++) {

					View child = container.getChildAt(x);

					if (child instanceof ImageView)  {
						container.removeViewAt(x);
						break;
					}
				}
			}else{

				// Reuses the ImageView tagged VIEW_ID_TAG if an earlier call added it, so repeated
				// styling does not stack images.
				imageView = (ImageView)container.findViewWithTag(VIEW_ID_TAG);
				if (imageView == null) {
					imageView = new ImageView(context);
					imageView.setTag(VIEW_ID_TAG);
					container.addView(imageView);
				}
				// This path reads the spinner field, so it needs the second constructor. In error
				// the spinner takes the error color, or transparent, and an error image wins if
				// one is set. Otherwise only a set background color is applied and the normal
				// image is used.
				if(enabled)
				{
					if(style.getErrorBackgroundColor()!=null)
						spinner.setBackgroundColor(parseColorOrTransparent( style.getErrorBackgroundColor()));
					else spinner.setBackgroundColor(Color.TRANSPARENT);
					if(style.getErrorImageUrlBottomRight()!=null) imageUrl=style.getErrorImageUrlBottomRight();
					else imageUrl=style.getImgUrlBottomRight();
				}else
				{
					if(style.getBackgroundColor()!=null)
						spinner.setBackgroundColor(parseColorOrTransparent( style.getBackgroundColor()));
					imageUrl=style.getImgUrlBottomRight();
				}
				// Runs after the error or normal colors, so a select color overrides both and
				// paints the container too; a selected field with a select color shows one color
				// across wrapper and spinner, even in error.
				if(selected && style.getSelectBackgroundColor()!=null){
					spinner.setBackgroundColor(parseColorOrTransparent(style.getSelectBackgroundColor()));
					container.setBackgroundColor(parseColorOrTransparent(style.getSelectBackgroundColor()));
				}
				// A null cached drawable leaves the ImageView empty, since showImage does nothing
				// for null.
				Drawable image=ImageCache.getCachedDrawable(imageUrl);
				showImage(image);

			}


			if(style.getTypeStyle()!=null){
				if("bordered".equals(style.getTypeStyle())){

					GradientDrawable shape =  new GradientDrawable();
					// The corner radius is basePadding when positive, otherwise 11dp.
					shape.setCornerRadius( basePadding > 0 ? basePadding: (float)FormBuilder.dpToPx(11) );
					boolean sfondo=false;
					boolean bordo=false;
					int color=FormBuilder.dpToPx(10);
					int colorb=0;
					int colorf=0xffffff;
					// in errore senza colore dedicato si usa il colore del bordo normale
					if(enabled && style.getErrorBorderColor()!=null){
						colorb=parseColorOrTransparent(style.getErrorBorderColor());
						bordo=true;
					}else if(style.getBorderColor()!=null){
						colorb=parseColorOrTransparent(style.getBorderColor());
						bordo=true;
					}
					// The stroke is set before colorf changes below, so without a border color it
					// uses 0xffffff, whose alpha byte is zero, giving an invisible stroke of width
					// baseSpacing.
					if (bordo) {
						shape.setStroke(baseSpacing, colorb);
					}else
						shape.setStroke(baseSpacing, colorf);


					// The fill follows the same error switch. With no matching color, colorf keeps
					// 0xffffff and the fill is transparent: in error with only a normal background
					// color set, the bordered box shows no fill.
					if(enabled)
					{
						if(style.getErrorBackgroundColor()!=null){
							colorf=parseColorOrTransparent(style.getErrorBackgroundColor());
							sfondo=true;
						}
					}else
					{
						if(style.getBackgroundColor()!=null){
							colorf=parseColorOrTransparent(style.getBackgroundColor());
							sfondo=true;
						}
					}

					if (sfondo) {
						shape.setColor(colorf);
					}	else
						shape.setColor(colorf);
					// The 25dp right padding, against 5dp on the left, leaves room at the right
					// edge where the image is aligned. Setting this GradientDrawable replaces any
					// background color given to the spinner above.
					spinner.setPadding(FormBuilder.dpToPx(5),FormBuilder.dpToPx(8),FormBuilder.dpToPx(25),FormBuilder.dpToPx(8));

					spinner.setBackgroundDrawable(shape);
				}else if("image".equals(style.getTypeStyle())){
					String customImage=style.getUrlImage();

				}
			}

			return(container);
		}
	}
	/**
	 * Casts to BitmapDrawable, so cached images must be bitmaps. The locals named width and height
	 * hold the opposite dimensions and are swapped back in the params, so a 20 by 10 bitmap at
	 * scale 2 becomes 40 by 20, pinned to the right edge 7dp from the top.
	 */
	private void showImage(Drawable image){
		if (image!=null) {
			Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
			int width = bitmap.getHeight();
			int height = bitmap.getWidth();
			float density=AppSettings.scale;//recupero la density dell'applicazione
			imageView.setImageDrawable(image);
			RelativeLayout.LayoutParams tv= new RelativeLayout.LayoutParams((int) (height*density),(int) (width*density));

			tv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv.setMargins(0,FormBuilder.dpToPx(7),0, 0);
			imageView.setLayoutParams(tv);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);

			imageView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Redraws the spinner's options after the field's value or items changed.
	 */
	public void refresh() {
		// Does nothing when the spinner field is unset or its adapter is not an ArrayAdapter, so
		// widgets built without a spinner ignore refresh.
		if (spinner != null && spinner.getAdapter() instanceof ArrayAdapter) {
			((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * An inner class, so it reads the outer widget's context, enabled flag, mediumTextSize and
	 * color parser. getView styles the closed spinner face and getDropDownView styles each open
	 * row.
	 */
	public class SelectAdapter extends ArrayAdapter<Option> {


		/**
		 * The initializer is replaced in the constructor by the caller's list, the same list
		 * handed to ArrayAdapter, so items and the adapter's data are one list.
		 */
		List<Option> items = new ArrayList<Option>();
		ButtonItem style;boolean selectable;

		public SelectAdapter(Context context, int textViewResourceId,
				List<Option> items, ButtonItem style, boolean isSelectable ) {
			super(context, textViewResourceId, items);
			this.items=items;
			this.style=style;
			this.selectable=isSelectable;
		}
		/**
		 * Refills that shared list in place without notifying the spinner, so call refresh
		 * afterwards for it to redraw. Passing the list already held would empty it before addAll
		 * runs.
		 */
		public void setItems(List<Option> newItems){
			if(items!=null){
				items.clear();
				items.addAll(newItems);
			}

		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View row = null;

			if (convertView == null)
			{

				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(R.layout.simple_adapter_row, parent, false);
			}
			else
			{
				row = convertView;
			}



			TextView txt = (TextView) row.findViewById(R.id.simple_adapter_row_textview);

			android.widget.AbsListView.LayoutParams tv= new android.widget.AbsListView.LayoutParams(
					android.widget.AbsListView.LayoutParams.MATCH_PARENT,
					android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
			int size=FormBuilder.dpToPx(5);
			txt.setLayoutParams(tv);
			txt.setPadding(size, size, size, size);
			txt.setSingleLine(true);
			txt.setMaxLines(1);
			txt.setEllipsize(TextUtils.TruncateAt.END);
			BaseTextStyle.applyFont(txt, style.getFontStyle(), style.getFontPickerSize());

			if (style.getPickerFontColor()!=null)
				txt.setTextColor(parseColorOrTransparent(style.getPickerFontColor()));
			if(style.getPickerBgColor()!=null){
				txt.setBackgroundColor(parseColorOrTransparent(style.getPickerBgColor()));

			}


			// A null option or null text shows an empty row instead of failing.
			if(items!=null && items.get(position)!=null && items.get(position).getText()!= null)
				txt.setText(items.get(position).getText());
			else
				txt.setText("");
			return row;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			View row = null;


			if (convertView == null)
			{

				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(R.layout.simple_adapter, parent, false);
			}
			else
			{
				row = convertView;
			}

			TextView txt = (TextView) row.findViewById(R.id.simple_adapter_textview);

			android.widget.AbsListView.LayoutParams tv= new android.widget.AbsListView.LayoutParams(
					android.widget.AbsListView.LayoutParams.MATCH_PARENT,
					android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
			txt.setLayoutParams(tv);
			txt.setPadding(mediumTextSize, 0, mediumTextSize, 0);
			txt.setSingleLine(true);
			txt.setMaxLines(1);
			txt.setEllipsize(TextUtils.TruncateAt.END);
			BaseTextStyle.applyFont(txt, style.getFontStyle(), style.getSelectFontSize());

			// Error colors replace the normal ones entirely. Otherwise the selectable colors are
			// set after the normal ones, so they win: a selectable field with both background
			// colors shows the select background.
			if(enabled)
			{
				if(style.getErrorBackgroundColor()!=null)
					txt.setBackgroundColor(parseColorOrTransparent(style.getErrorBackgroundColor()));
				if(style.getErrorFontColor()!=null)
					txt.setTextColor(parseColorOrTransparent(style.getErrorFontColor()));
			}else
			{
				if(style.getBackgroundColor()!=null)
					txt.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
				if(selectable && style.getSelectBackgroundColor()!=null)
					txt.setBackgroundColor(parseColorOrTransparent(style.getSelectBackgroundColor()));
				if(style.getFontColor()!=null)
					txt.setTextColor(parseColorOrTransparent(style.getFontColor()));
				if(selectable && style.getSelectFontColor()!=null)
					txt.setTextColor(parseColorOrTransparent(style.getSelectFontColor()));
			}

			// Same null handling as the drop-down rows.
			if(items!=null && items.get(position)!=null && items.get(position).getText()!= null)
				txt.setText(items.get(position).getText());
			else
				txt.setText("");
			return row;
		}


	}
}
