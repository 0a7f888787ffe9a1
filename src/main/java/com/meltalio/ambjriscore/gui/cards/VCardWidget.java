/*
 * Builds one card view for a form field and adds it to a caller-supplied container. The card is a
 * horizontal row with an image column on the left and a vertical column of dictionary rows and
 * buttons on the right. Styling comes from InfoCardView decorators keyed by the field's subtype,
 * and clicks are handed to FormBuilder, or to MainActivity for camera capture. The row is added to
 * the container first and removed again at the end if the field has no dictionary rows. Nothing is
 * built until build() is called.
 */
package com.meltalio.ambjriscore.gui.cards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VCardWidget {

	/**
	 * Values of a row's typeValue that pick its styling. A row with any other typeValue, or none,
	 * is still inflated and added, but gets only its click listener.
	 */
	public final static String HEADER_TYPE = "header";
	public final static String SECTION_TYPE = "section";
	
	/**
	 * container belongs to the caller. rowLayout is created by each build() call and is the only
	 * view this class adds to or removes from container.
	 */
	private LinearLayout container, rowLayout;
	private FormField item;
	private Activity activity;
	private FormBuilder formBuilder;
	/**
	 * Becomes true in build() when relwidth is absent or 100. It makes the outer card flat and
	 * clears the container's padding.
	 */
	private boolean fullWidth = false;

	public VCardWidget(LinearLayout layout, FormField item, Activity activity, FormBuilder formBuilder) {
		container = layout;
		this.item = item;
		this.activity = activity;
		this.formBuilder = formBuilder;
	}

	/**
	 * Does nothing for a null item. Each call adds a fresh rowLayout to container, so calling it
	 * twice adds two cards.
	 */
	public void build() {
		
		if (item != null) {		
			
			rowLayout = new LinearLayout(activity);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(rowLayout);
			
			// Example: a null relwidth or "100" clears the padding and sets fullWidth; "50" keeps
			// both as they are. A relwidth that is not a number makes parseInt throw
			// NumberFormatException.
			if (item.getRelwidth() == null || Integer.parseInt(item.getRelwidth()) == 100) {
				container.setPadding(0, 0, 0, 0);
				fullWidth = true;
			}
			
			InfoCardView widgetStyle;
			
			widgetStyle = new InfoCardView(item.getSubtype(), 6);
			widgetStyle.setFlat(fullWidth);
			widgetStyle.decorate(rowLayout);

			LinearLayout mainLayout = new LinearLayout(activity);
			// widgetStyle is reassigned here, so the image set below goes on the inner mainLayout
			// decorator and not on the outer frame.
			widgetStyle = new InfoCardView(item.getSubtype(), 1);
			widgetStyle.decorate(mainLayout);
			rowLayout.addView(mainLayout);
			
			String imageUrl = item.getImageUrl();
			// An empty image URL counts as no image, and mainLayout is then decorated only once.
			if (imageUrl != null && !"".equals(imageUrl)) {
				widgetStyle.setImage(item.getSubtype(), 2, imageUrl);
				widgetStyle.decorate(mainLayout);
			}

			// The view tagged 1 may be missing. In that case the card image gets no click handler
			// and no animation, and the camera handler below still passes iv as found.
			ImageView iv = (ImageView) mainLayout.findViewWithTag(1);
			// Only the exact string "enable" turns the overview flag on. It is computed once,
			// before the listener captures it.
			boolean overviewCopy = (item.getOverview() != null && "enable".equals(item.getOverview()));
			
			if (iv != null) {
				Utils.setContentDesc(iv, activity.getString(R.string.accessibility_text_button_generic));
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						formBuilder.sendDefaultRequest(item.getActionParams(), overviewCopy, item.getAction(), item.getMethod(), item.getListDisablingValidationFields());
					}
				});
			}
			
			if (item.getAnimation() != null && iv != null) {
				com.meltalio.ambjriscore.gui.ScanUiHelper.applyAnimation(activity, iv, item);
			}
			
			// The camera button exists only when actionCamera is non-empty. Its click casts
			// activity to MainActivity, so a different Activity would throw ClassCastException
			// when the button is tapped.
			if (item.getActionCamera() != null && !"".equals(item.getActionCamera())) {
				InfoCardView widgetStyleDivider = new InfoCardView(item.getSubtype(), 7);
				widgetStyleDivider.decorate(mainLayout);

				ImageView cameraButton = (ImageView) mainLayout.findViewWithTag(2);
				Utils.setContentDesc(cameraButton, activity.getString(R.string.accessibility_text_vcard_camera_button));
				cameraButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						((MainActivity) activity).startImageCapture(iv, item);
					}
				});
			}
			
			// The whole card depends on these rows: a null or empty list makes the else branch
			// remove rowLayout again, buttons included.
			List<com.meltalio.ambjriscore.core.model.FormField> rows = item.getDictRows();
			if (rows != null && rows.size() > 0) {
				
				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				rowLayout.addView(layout);
				
				View rowView;
				int size = rows.size();
				for (int i = 0; i < size; i++) {
					
					final com.meltalio.ambjriscore.core.model.FormField row = rows.get(i);
					
					// A skipped null row still counts toward size and toward the next-row check
					// below.
					if (row == null) continue;

					// Inflated with attachToRoot false so the row can be styled before
					// layout.addView adds it at the end of the iteration.
					rowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vcard_row, layout, false);
	
					LinearLayout contentLayout = (LinearLayout) rowView.findViewById(R.id.vcard_content_layout);
					LinearLayout subContentLayout = (LinearLayout) rowView.findViewById(R.id.vcard_subcontent_layout);
	
					// Only rows with a non-empty action are clickable, and the whole contentLayout
					// is the tap target.
					if (row.getAction() != null && !"".equals(row.getAction())) {
						final boolean rowOverview = (row.getOverview() != null && "enable".equals(row.getOverview()));
						
						contentLayout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								formBuilder.sendDefaultRequest(row.getActionParams(), rowOverview, row.getAction(), row.getMethod(), row.getListDisablingValidationFields());
							}
						});
					}
					
					if (row.getTypeValue() != null && HEADER_TYPE.equals(row.getTypeValue())) {
						
						widgetStyle = new InfoCardView(item.getSubtype(), 12, true);
						widgetStyle.decorate(contentLayout);
						
						TextView tv = (TextView) rowView.findViewById(R.id.vcard_row_title_text);
						widgetStyle = new InfoCardView(item.getSubtype(), 3);
						widgetStyle.decorate(tv);
						tv.setText(row.getKey());
						
						LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.vcard_row_bar);
						widgetStyle = new InfoCardView(item.getSubtype(), 3);
						widgetStyle.decorate(ll);
					}
					
					else if (row.getTypeValue() != null && SECTION_TYPE.equals(row.getTypeValue())) {
						
						widgetStyle = new InfoCardView(item.getSubtype(), 12, false);
						widgetStyle.decorate(contentLayout);

						ImageView imageView = (ImageView) rowView.findViewById(R.id.vcard_row_imageview);
						widgetStyle = new InfoCardView(item.getSubtype(), 8);
						widgetStyle.decorate(imageView);
						
						// Reuses the card's imageUrl variable. The card image was already set
						// above, so overwriting it here is harmless.
						imageUrl = row.getImageUrl();
						if (imageUrl != null && !"".equals(row.getImageUrl())) {
							widgetStyle.setImage(null, 9, row.getImageUrl());
							widgetStyle.decorate(imageView);
						}
						
						TextView textView = (TextView) rowView.findViewById(R.id.vcard_row_title_text);
						String key = row.getKey() != null ? row.getKey() : null;
						String value = row.getValue() != null ? row.getValue() : null;
	
						if (key != null) {
							textView.setText(row.getKey());
							
							// The boolean is true when the row has no value, so a title-only row
							// is styled differently from a title beside a value. The value text
							// below uses the mirror check on key.
							widgetStyle = new InfoCardView(item.getSubtype(), (value == null || "".equals(value)), 4);
							widgetStyle.decorate(textView);
						} else {
							textView.setVisibility(View.GONE);
						}
						
						textView = (TextView) rowView.findViewById(R.id.vcard_row_value_text);
						if (value != null) {
							// the placeholder value is shown as the app version
							if (value.startsWith("$PACKAGE_VERSION")) {
								// Any value beginning with the placeholder is replaced whole, so
								// "$PACKAGE_VERSION (beta)" shows only AppSettings.appVersion.
								value = AppSettings.appVersion;
							}
							textView.setText(value);
							widgetStyle = new InfoCardView(item.getSubtype(), (key == null || "".equals(key)), 5);
							widgetStyle.decorate(textView);
						} else {
							textView.setVisibility(View.GONE);
						}
						
						LinearLayout bar = (LinearLayout) rowView.findViewById(R.id.vcard_row_bar);

						// The last row never gets a bottom bar. Other rows get one when the theme
						// sets no header background, or when the next row is also a section. A
						// null next row does not count as a section.
						if (i < size - 1) {
							com.meltalio.ambjriscore.core.model.FormField nextRow = rows.get(i + 1);
							
							// Example with three section rows and a themed header background: rows
							// 0 and 1 get a bar because the next row is a section, and row 2 gets
							// none.
							if (ThemeManager.getStyle("widget_vcard", item.getSubtype()).getHeaderBackgroundColor() == null || nextRow != null && nextRow.getTypeValue() != null && SECTION_TYPE.equals(nextRow.getTypeValue())) {
								
								widgetStyle = new InfoCardView(item.getSubtype(), 4);
								widgetStyle.decorate(bar);
							}
						}
					}
	
					layout.addView(rowView);
				}
				
				// Buttons are read only when there are rows, and they sit below the rows in the
				// same vertical column.
				ArrayList<ButtonItem> buttons = item.getButtons();
				if (buttons != null && buttons.size() > 0) {
					
					LinearLayout buttonsLayout = new LinearLayout(activity);
					widgetStyle = new InfoCardView(item.getSubtype(), 11);
					widgetStyle.decorate(buttonsLayout);
					layout.addView(buttonsLayout);
					
					// One decorator is shared by all buttons. setImage is called before each
					// decorate so every ImageView gets its own button's URL.
					InfoCardView imgCard = new InfoCardView(item.getSubtype(), 10);
					
					for (final ButtonItem button: buttons) {
						ImageView imageView = new ImageView(activity);

						imgCard.setImage(item.getSubtype(), 10, button.getImageUrl());
						imgCard.decorate(imageView);
						buttonsLayout.addView(imageView);

						Utils.setContentDesc(imageView, button.getAccessibilityText());
						imageView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								String action = button.getAction();
								String method = button.getMethod();
								ArrayList<String> actionParams = button.getActionParams();
								boolean overview = (button.getOverview() != null && "enable".equals(button.getOverview()));
								
								// A non-empty popup routes the tap through formBuilder.showDialog
								// with the popup text and the same action data. Otherwise the
								// request is sent at once with the card's item attached.
								if (button.getPopup() != null && !"".equals(button.getPopup())) {
									formBuilder.showDialog(false, button.getPopupMsg(), button.getPopup(), null, item, action, actionParams, overview, method, 0, null, button.getListDisablingValidationFields());
								} else {
									formBuilder.sendActionRequest(action, item, actionParams, overview, method, button.getListDisablingValidationFields());
								}
							}
						});						
					}
				}
			} else { 
				// remove the card if there is nothing to show inside
				container.removeView(rowLayout);
			}
		}
	}
}
