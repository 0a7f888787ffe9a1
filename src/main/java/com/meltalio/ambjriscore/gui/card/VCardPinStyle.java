/*
 * Styles the views that make up a card-and-PIN widget from the settings in a ButtonItem. It
 * chooses layout, colors and fonts by the view's runtime class and, for plain text views, by a
 * mode integer given to the constructor. applyTextStyle tests CardView, EditText, ImageView and
 * TextView in that order; EditText must come before TextView because it is a TextView subclass. An
 * ImageView is kept in a field while an ImageLoader fetches its picture, and notifyImage later
 * sets the result on that same stored view.
 */
package com.meltalio.ambjriscore.gui.card;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageLoader;
import com.meltalio.ambjriscore.util.image.ImageListener;

public class VCardPinStyle extends BaseTextStyle implements ViewDecorator, ImageListener {

    public static final int MODE_TITLE = 0;
    public static final int MODE_VALUE = 1;

    public static final int MODE_PINPAD = 2;

    /**
     * Holds one of the MODE_ or ALIGN_ values; the one-argument constructor leaves it at 0, which
     * is MODE_TITLE.
     */
    private int viewType;

    public static final int GRAVITY_START = 0x00000000;
    public static final int GRAVITY_CENTER = 0x00000001;
    public static final int GRAVITY_END = 0x00000002;

    /**
     * These continue the MODE_ numbering 0 to 2, so the five text modes stored in viewType all
     * have distinct values.
     */
    public static final int ALIGN_BUTTON = 0x00000003;
    public static final int ALIGN_HEADER = 0x00000004;

    /**
     * Set when an ImageView is styled and read by notifyImage, so it stays null until
     * applyTextStyle has seen an ImageView.
     */
    private ImageView imageView;


    public static final int SIZE_TITLE = 0;
    public static final int SIZE_TITLE_ALT = 0;


    /**
     * A null name keeps the styleName inherited from BaseTextStyle; textKey is the same for every
     * instance.
     */
    public VCardPinStyle(@Nullable String styleName) {
        if (styleName != null)
            this.styleName = styleName;
        this.textKey = "widget_vcardandpin";
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem settings) {
        if (view instanceof CardView) {
            int dpPixels = FormBuilder.dpToPx(3);
            int dpPixels2 = FormBuilder.dpToPx(20);

            CardView cardView = ((CardView) view);

            // Value and pinpad cards get a fixed 100dp height; every other mode wraps its content.
            if (viewType == MODE_VALUE || viewType == MODE_PINPAD) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(100));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


                if (viewType == MODE_VALUE) {
                    // Value card: 25dp side margins, 32dp top, 90% opacity and elevation 2 × 3dp =
                    // 6dp; the pinpad card below is narrower (42dp sides), 60% opaque and raised
                    // only 3dp.
                    params.setMargins(FormBuilder.dpToPx(25), FormBuilder.dpToPx(32), FormBuilder.dpToPx(25), FormBuilder.dpToPx(10));
                    cardView.setAlpha(0.9f);
                    cardView.setCardElevation(dpPixels * 2);
                } else {
                    params.setMargins(FormBuilder.dpToPx(42), FormBuilder.dpToPx(20), FormBuilder.dpToPx(42), FormBuilder.dpToPx(10));
                    cardView.setAlpha(.60f);
                    cardView.setCardElevation(dpPixels);
                }
                cardView.setLayoutParams(params);

            } else {
                // Title, header and button modes share this card: full width, 40dp top margin, 9dp
                // elevation (3 × 3dp) and 20dp inner padding.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(FormBuilder.dpToPx(10), FormBuilder.dpToPx(40), FormBuilder.dpToPx(10), FormBuilder.dpToPx(10));
                cardView.setLayoutParams(params);
                cardView.setCardElevation(dpPixels * 3);
                cardView.setContentPadding(FormBuilder.dpToPx(20), FormBuilder.dpToPx(20), FormBuilder.dpToPx(20), FormBuilder.dpToPx(20));

            }

            if (settings.getBackgroundColor() != null) {
                cardView.setCardBackgroundColor(parseColorOrTransparent(settings.getBackgroundColor()));
                // The 20dp corner radius is set only together with a background color, so a card
                // without a color keeps its default radius.
                cardView.setRadius(dpPixels2);
            }

            view = cardView;
        } else if (view instanceof EditText) {
            EditText bar = (EditText) view;

            // The field becomes display-only: no keyboard, focus or clicks, one line, and its text
            // shown masked as password dots, so its content can only be set from code.
            bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bar.setClickable(false);
            bar.setFocusable(false);
            bar.setEnabled(false);
            bar.setKeyListener(null);
            bar.setSingleLine(true);
            bar.setMaxLines(1);
            bar.setEllipsize(TextUtils.TruncateAt.END);
            bar.setTransformationMethod(PasswordTransformationMethod.getInstance());
            bar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            bar.setGravity(Gravity.CENTER);

            BaseTextStyle.applyFont(bar, settings.getBarFontStyle(), settings.getBarFontSize());


            if (settings.getBarFontColor() != null) {
                int color = parseColorOrTransparent(settings.getBarFontColor());
                bar.setHintTextColor(color);
                bar.setTextColor(color);
                // Every state maps to the same color, so the disabled field (it is disabled above)
                // keeps the configured color instead of a default disabled tint.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}  // pressed
                };

                int[] colors = new int[]{
                        color,
                        color,
                        color,
                        color
                };
                ColorStateList myList = new ColorStateList(states, colors);
                bar.setBackgroundTintList(myList);
                // Replaces the single color set a few lines earlier with the state list, for the
                // text as well as the background tint.
                bar.setTextColor(myList);
            }
            view = bar;
        } else if (view instanceof ImageView) {
            imageView = (ImageView) view;
            if (settings.getUrlImage() != null) {
                // Loading reports back through this object's ImageListener methods; with no URL
                // the image view is left as it is.
                ImageLoader ac = new ImageLoader(this);
                ac.load(settings.getUrlImage());
            }
            view = imageView;
        } else if (view instanceof TextView) {
            TextView textview = (TextView) view;
            if (viewType == MODE_TITLE) {
                if (settings.getTitleFontColor() != null) {
                    textview.setTextColor(parseColorOrTransparent(settings.getTitleFontColor()));
                }
                BaseTextStyle.applyFont(textview, settings.getTitleFontStyle(), settings.getTitleFontSize());
                // Weights apply only when both weights are present. Width 0 with a weight lets the
                // LinearLayout share the row: title weight 1 and value weight 2 give the title one
                // third. A weight of 0 hides the view, and a non-numeric value leaves the layout
                // unchanged.
                if (settings.getTitleWeight() != null && settings.getValueWeight() != null)
                    try {
                        int weightTitle = Integer.parseInt(settings.getTitleWeight());
                        if (weightTitle != 0) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weightTitle);
                            textview.setLayoutParams(param);
                        } else
                            textview.setVisibility(View.GONE);
                    } catch (Exception e) {
                        //just skip
                    }

            } else if (MODE_VALUE == viewType) {
                if (settings.getValueFontColor() != null) {
                    textview.setTextColor(parseColorOrTransparent(settings.getValueFontColor()));
                }
                BaseTextStyle.applyFont(textview, settings.getValueFontStyle(), settings.getValueFontSize());

                if (settings.getTitleWeight() != null && settings.getValueWeight() != null)
                    try {
                        int weightVal = Integer.parseInt(settings.getValueWeight());
                        if (weightVal != 0) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weightVal);
                            textview.setLayoutParams(param);
                        } else
                            textview.setVisibility(View.GONE);
                    } catch (Exception e) {
                        //just skip
                    }
                // Right alignment is applied whether or not a weight was set.
                textview.setGravity(Gravity.RIGHT);
            } else if (MODE_PINPAD == viewType) {
                // Dropping font padding keeps the pinpad digit vertically centered in its cell.
                textview.setIncludeFontPadding(false);
                textview.setGravity(Gravity.CENTER);

                if (settings.getPinpadFontColor() != null) {
                    textview.setTextColor(parseColorOrTransparent(settings.getPinpadFontColor()));
                }
                BaseTextStyle.applyFont(textview, settings.getPinpadFontStyle(), settings.getPinpadFontSize());
            } else if (ALIGN_HEADER == viewType) {
                // Header text may hold links, so it takes taps and uses a link movement method to
                // follow them.
                textview.setLinksClickable(true);
                textview.setClickable(true);
                textview.setMovementMethod(LinkMovementMethod.getInstance());
                if (settings.getHeaderFontColor() != null) {
                    textview.setTextColor(parseColorOrTransparent(settings.getHeaderFontColor()));
                }
                BaseTextStyle.applyFont(textview, settings.getHeaderFontStyle(), settings.getHeaderFontSize());
            } else if (ALIGN_BUTTON == viewType) {
                // Button text wraps its content, with 10dp above and 2dp to its right.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, FormBuilder.dpToPx(10), FormBuilder.dpToPx(2), 0);
                textview.setLayoutParams(layoutParams);

                if (settings.getButtonFontColor() != null) {
                    textview.setTextColor(parseColorOrTransparent(settings.getButtonFontColor()));
                }
                BaseTextStyle.applyFont(textview, settings.getButtonFontStyle(), settings.getButtonFontSize());
            }
            // Applies to every TextView, including one whose viewType matches none of the modes
            // above.
            textview.setEllipsize(TextUtils.TruncateAt.END);
            view = textview;
        }
        return view;
    }

    @Override
    public void showPlaceholder(int position) {

    }

    @Override
    public void notifyImage(Drawable drawable, int size) {
        // The cast requires a BitmapDrawable; the bitmap is read only for its pixel size.
        Bitmap logo = ((BitmapDrawable) drawable).getBitmap();
        int logoH = logo.getHeight();
        int logoW = logo.getWidth();
        float scale = AppSettings.scale;
        // Needs imageView to have been set by applyTextStyle before this callback arrives.
        imageView.setImageDrawable(drawable);
        // The view size is the bitmap size times AppSettings.scale, truncated: a 200 × 100 logo
        // with scale 1.5 gets 300 × 150 pixels.
        LinearLayout.LayoutParams imPram = new LinearLayout.LayoutParams((int) (logoW * scale), (int) (logoH * scale));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(imPram);
    }

    /**
     * The theme name is passed on as the style name, and the type picks the text mode used in
     * applyTextStyle.
     */
    public VCardPinStyle(String themeName, int type) {
        this(themeName);
        this.viewType = type;
    }
}
