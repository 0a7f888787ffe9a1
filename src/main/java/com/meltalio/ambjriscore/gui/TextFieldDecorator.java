/*
 * Styles one of four kinds of text-field views, chosen by the key given at construction: a
 * single-line label, a sublabel, a layout holding an edit box and a clear icon, or a help icon
 * image. applyTextStyle takes its colors, fonts and sizes from a ButtonItem, and uses state
 * inherited from BaseTextStyle such as enabled, context and the text sizes. For the edit layout,
 * enabled selects the error colors; otherwise editable picks between the not-editable colors and
 * the normal ones. A key that matches none of the four returns the view unchanged.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.lang.reflect.Field;

/**
 * Holds one style key per instance, so each styled view needs its own decorator built with the
 * matching key constant.
 */
public class TextFieldDecorator extends BaseTextStyle implements ViewDecorator {
    /**
     * Keys compared against styleKey in applyTextStyle; each selects one branch.
     */
    public static final String LABEL_KEY = "textfield_label";
	public static final String SUBLABEL_KEY = "textfield_sublabel";
	public static final String EDITTEXT_LAYOUT_KEY = "textfield_edittext_lay";
    public static final String HELP_BUTTON_KEY = "txtinfobutton";
    public static final String HELP_ICON_FILE = "icon_helpfield@2x.png";
    /**
     * Tags used to find the edit box and icon again inside the layout, so a later call restyles
     * the existing children instead of adding new ones.
     */
    public static final int EDIT_TEXT_TAG = 2;
	public static final int ICON_TAG = 3;
	
	/**
	 * Set once by the constructors and read only to choose the branch in applyTextStyle.
	 */
	private String styleKey;

    /**
     * Matters only when enabled is false, where it picks not-editable colors over normal ones; it
     * also chooses which border color counts in the bordered style.
     */
    private boolean editable = true;
	
    /**
     * A null group keeps the inherited styleName; enabled keeps whatever BaseTextStyle starts it
     * as.
     */
    public TextFieldDecorator(String group, String key) {
        if(group != null)
            styleName = group;
        textKey = "textfield";
        styleKey = key;
    }

    /**
     * Passing active as true makes applyTextStyle use the error colors for the sublabel, text,
     * background and border.
     */
    public TextFieldDecorator(String group, String key, boolean active, boolean editable) {
        if(group != null)
            styleName = group;
        textKey = "textfield";
        styleKey = key;
        enabled = active;
        this.editable = editable;
    }

    @Override
	protected View applyTextStyle(View view, ButtonItem appSettings) {
        if(LABEL_KEY.equals(styleKey)) {
            TextView textView = (TextView) view;
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marg = FormBuilder.dpToPx(2);
            // Only top and right get the 2 dp margin here, while the sublabel below gets only the
            // right one, so the label sits slightly apart from the field.
            layoutParams.setMargins(0, marg, marg, 0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.LEFT);
            if(appSettings.getLabelFontColor() != null){
                textView.setTextColor(parseColorOrTransparent(appSettings.getLabelFontColor()));
            }
            applyFont(textView, appSettings.getLabelFontStyle(), appSettings.getLabelFontSize());
            return textView;
        }
        else if(SUBLABEL_KEY.equals(styleKey)) {
            TextView textView = (TextView) view;
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marg = FormBuilder.dpToPx(2);
            layoutParams.setMargins(0, 0, marg, 0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.LEFT);
            // An enabled field shows its sublabel in the error message color; otherwise the
            // sublabel color is used. A null color leaves the view's current color.
            if(enabled){
                if(appSettings.getErrorMsgColor() != null){
                    textView.setTextColor(parseColorOrTransparent(appSettings.getErrorMsgColor()));
                }
            }
            else{
                if(appSettings.getSublabelFontColor() != null){
                    textView.setTextColor(parseColorOrTransparent(appSettings.getSublabelFontColor()));
                }
            }

            applyFont(textView, appSettings.getSublabelFontStyle(), appSettings.getSublabelFontSize());
            return textView;
        }
        else if(EDITTEXT_LAYOUT_KEY.equals(styleKey)) {
			RelativeLayout relativeLayout = (RelativeLayout) view;
			relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

			// Both tags are autoboxed Integers and findViewWithTag compares with equals, so the
			// constant values find the children added on an earlier call.
			EditText editText = relativeLayout.findViewWithTag(EDIT_TEXT_TAG);
			ImageView imageView = relativeLayout.findViewWithTag(ICON_TAG);
			// No edit box means this is the first call for this layout, so both children are
			// created here; later calls skip straight to the coloring.
			if(editText == null){

				// The field is a standard view's height, as the button and the select are; a
				// non-positive size means no fixed height, so the field wraps its content.
				int height = largeTextSize <= 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : largeTextSize;
				RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
				buttonLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				buttonLP.addRule(RelativeLayout.CENTER_VERTICAL);

				editText = new EditText(context);
				editText.setTag(EDIT_TEXT_TAG);
				relativeLayout.addView(editText);
				editText.setLayoutParams(buttonLP);
                editText.setSingleLine(true);
                editText.setMaxLines(1);
                editText.setEllipsize(TextUtils.TruncateAt.END);
                editText.setHorizontallyScrolling(true);
                // Left padding is twice mediumTextSize, for example 14 gives 28 px, while the
                // right padding is a fixed 10 dp.
                editText.setPadding(mediumTextSize*2, 0, FormBuilder.dpToPx(10), 0);


				imageView = new ImageView(context);
				imageView.setTag(ICON_TAG);
				// The cancel icon is pinned to the right edge and starts INVISIBLE, so it keeps
				// its layout space but is not drawn.
				Drawable img = context.getResources().getDrawable(R.drawable.cancel);
				imageView.setImageDrawable(img);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);

				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setAdjustViewBounds(true);
				imageView.setVisibility(View.INVISIBLE);

				// Added after the edit box, so the RelativeLayout draws the icon on top of it.
				relativeLayout.addView(imageView);

			}

			applyFont(editText, appSettings.getFontStyle(), appSettings.getFontSize());
            if(appSettings.getHintFontColor() != null){
                editText.setHintTextColor(parseColorOrTransparent(appSettings.getHintFontColor()));
            }

            if (enabled){
                // The error background is applied only when the type style is not "image";
                // otherwise both the edit box and the layout are cleared to transparent.
                if(appSettings.getErrorBackgroundColor() != null && (appSettings.getTypeStyle() == null || !"image".equals(appSettings.getTypeStyle()))) {
                    editText.setBackgroundColor(parseColorOrTransparent(appSettings.getErrorBackgroundColor()));
                }
                else{
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                if(appSettings.getErrorFontColor() != null){
                    editText.setTextColor(parseColorOrTransparent(appSettings.getErrorFontColor()));
                }
            }
            else{
                // Not enabled: a read-only field takes the not-editable colors, an editable one
                // the normal colors, each falling back to a transparent background when unset.
                if(!editable) {
                    if(appSettings.getNotEditableBackgroundColor() != null) {
                        editText.setBackgroundColor(parseColorOrTransparent(appSettings.getNotEditableBackgroundColor()));
                    }
                    else{
                        editText.setBackgroundColor(Color.TRANSPARENT);
                        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if(appSettings.getNotEditableFontColor() != null){
                        editText.setTextColor(parseColorOrTransparent(appSettings.getNotEditableFontColor()));
                    }
                }
                else{
                    if(appSettings.getBackgroundColor() != null) {
                        editText.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundColor()));
                    }
                    else{
                        editText.setBackgroundColor(Color.TRANSPARENT);
                        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if(appSettings.getFontColor() != null){
                        editText.setTextColor(parseColorOrTransparent(appSettings.getFontColor()));
                    }
                }
            }

            // From API 18 up to API 28 the cursor is set by writing the private resource field
            // through reflection, and any failure is swallowed so the default cursor stays. From Q
            // the public setter is used, and below API 18 nothing changes.
            if(AppSettings.customCursorEnabled){
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2 && sdk < Build.VERSION_CODES.Q) {
                    // before Q the cursor drawable can only be set through the hidden field
                    try {
                        Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                        f.setAccessible(true);
                        f.set(editText, R.drawable.drawablecursor);
                    } catch (Exception ignored) {
                    }
                }
                else if (sdk >= Build.VERSION_CODES.Q){
                    editText.setTextCursorDrawable(R.drawable.drawablecursor);
                }
            }
			if(appSettings.getTypeStyle() != null){
				FormBuilder.dpToPx(12);
				if("bordered".equals(appSettings.getTypeStyle())) {
                    // A border shape is built only if a border color exists for the current
                    // editable state, so an enabled field with only an error border color gets no
                    // shape here.
                    if((editable && appSettings.getBorderColor() != null) || (!editable && appSettings.getNotEditableBorderColor() != null)) {
                        GradientDrawable shape = new GradientDrawable();
                        // basePadding doubles as the corner radius, falling back to 11 dp when it
                        // is zero or negative.
                        shape.setCornerRadius(basePadding <= 0 ? FormBuilder.dpToPx(11) : basePadding);
                        // The stroke is baseSpacing wide. The error border wins when enabled, then
                        // the color for the editable state. For example, enabled and editable with
                        // no error border but a border color set gives a stroke in the border
                        // color.
                        shape.setStroke(baseSpacing, enabled && appSettings.getErrorBorderColor() != null ? parseColorOrTransparent(appSettings.getErrorBorderColor()) :
                                                     editable && appSettings.getBorderColor() != null ? parseColorOrTransparent(appSettings.getBorderColor()) :
                                                     !editable && appSettings.getNotEditableBorderColor() != null ? parseColorOrTransparent(appSettings.getNotEditableBorderColor()) :
                                                     0x00FFFFFF);

                        // The fill starts with zero alpha, so it stays transparent unless a
                        // background color applies to the current state.
                        int color = 0x00FFFFFF;
                        if (enabled) {
                            if(appSettings.getErrorBackgroundColor() != null){
                                color = parseColorOrTransparent(appSettings.getErrorBackgroundColor());
                            }
                        }
                        else {
                            if(!editable && appSettings.getNotEditableBackgroundColor() != null){
                                color = parseColorOrTransparent(appSettings.getNotEditableBackgroundColor());
                            }
                            else {
                                if (editable && appSettings.getBackgroundColor() != null){
                                    color = parseColorOrTransparent(appSettings.getBackgroundColor());
                                }
                            }
                        }
                        // setBackground replaces the plain background color set earlier, so in the
                        // bordered style the shape's fill is what shows.
                        shape.setColor(color);
                        editText.setBackground(shape);
                    }
				}
				else if("image".equals(appSettings.getTypeStyle())){
                    // image style keeps the background set above
                }
			}
            return view;
        }
        else if(HELP_BUTTON_KEY.equals(styleKey)){
            ImageView imageView = (ImageView) view;
            // The help icon is drawn only when the cached file is present, and the cached drawable
            // is treated as a BitmapDrawable.
            if(ImageCache.getCachedDrawable(HELP_ICON_FILE) != null){
                Drawable img = ImageCache.getCachedDrawable(HELP_ICON_FILE);
                if(img != null){
                    Bitmap imgBitmap = ((BitmapDrawable) img).getBitmap();
                    int height = imgBitmap.getHeight();
                    int width = imgBitmap.getWidth();
                    float scale = AppSettings.scale;
                    imageView.setImageDrawable(img);
                    // The view is sized from the bitmap's pixel size times 0.8 times
                    // AppSettings.scale; for example, a 60 px wide bitmap at scale 2 gives 96 px.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((int)(width * (0.8 * scale)), (int)(height * (0.8 * scale))));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setAdjustViewBounds(true);

                }
            }
        }
		// Reached by the help branch and by any key that matches no branch.
		return view;
	}

}
