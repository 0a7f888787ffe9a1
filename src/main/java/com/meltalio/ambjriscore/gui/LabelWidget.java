/*
 * Styles a label view in one of two ways, picked by whether it is a TextView or a LinearLayout;
 * the two styling rules used are those in the ButtonItem that applyTextStyle is given. For a
 * TextView it sets the background or margins, the text colour and the font. For a LinearLayout it
 * sets the padding and a rounded or bordered background, and it can add a left-corner image. The
 * scaled image height saved while styling a LinearLayout is later read when styling a TextView
 * with the same instance, so the order of calls changes the TextView's top margin.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.util.HashMap;

public class LabelWidget extends BaseTextStyle implements ViewDecorator {

    public static final int LAYOUT_BACKGROUND = 1;
    public static final int LAYOUT_PLAIN = 2;

    /**
     * Scaled size of the most recent left-corner image, written by applyImage; it stays 0 until an
     * image loads.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * When true, the container's first child is cleared and reused on each call instead of a new
     * child being added.
     */
    private boolean reuseChild = false;
    /**
     * Stays 0 unless the int constructor sets it, and 0 takes the margin branch for TextViews.
     */
    private int layoutType;

    public LabelWidget(String styleName) {
        if (styleName != null)
            this.styleName = styleName;
        this.textKey = "label";
    }

    public LabelWidget(boolean reuseChild, String style) {
        this(style);
        this.reuseChild = reuseChild;
    }

    /**
     * Sets the same fields as the single-argument constructor without chaining to it, and also
     * records enabled.
     */
    public LabelWidget(String style, boolean enabled) {
        if (style != null) this.styleName = style;
        this.textKey = "label";
        this.enabled = enabled;
    }

    public LabelWidget(String style, int layoutType) {
        this(style);
        this.layoutType = layoutType;
    }

    @Override
    protected View applyTextStyle(View v, ButtonItem style) {
        if (v instanceof TextView) {
            TextView lblView = (TextView) v;
            // The background colour comes from the "default" rule under the "main" element, not
            // from the style passed in.
            if (this.layoutType == LAYOUT_BACKGROUND) {
                HashMap mainMap = (HashMap) ThemeManager.getInstance().getRulesByElement().get("main");
                ButtonItem st = (ButtonItem) mainMap.get("default");
                if (st.getBackgroundColor() != null)
                    lblView.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(st.getBackgroundColor()));
            } else if (this.layoutType != LAYOUT_PLAIN) {
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                int spacing = FormBuilder.dpToPx(2);
                // Top margin is half the scaled image height, or 2dp when no image has loaded: a
                // 40px bitmap at scale 1.5 stores 60 and gives a 30px margin.
                params.setMargins(0, imageHeight > 0 ? (int) (imageHeight * 0.5) : spacing, 0, spacing);
                lblView.setLayoutParams(params);
            }
            // Enabled labels take the error font colour and disabled ones the normal font colour;
            // a null colour leaves the text colour unchanged.
            if (this.enabled) {
                if (style.getErrorFontColor() != null)
                    lblView.setTextColor(BaseTextStyle.parseColorOrTransparent(style.getErrorFontColor()));
            } else {
                if (style.getFontColor() != null)
                    lblView.setTextColor(BaseTextStyle.parseColorOrTransparent(style.getFontColor()));
            }
            BaseTextStyle.applyFontStyle(lblView, style.getFontStyle(), style.getFontSize(), 1.1f);

            return lblView;
        } else if (v instanceof LinearLayout) {
            LinearLayout lblView = (LinearLayout) v;
            // The default is 5dp of vertical padding, which the left-corner image branch replaces
            // with right and bottom padding.
            int spacing = FormBuilder.dpToPx(5);
            lblView.setPadding(0, spacing, 0, spacing);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            if (style.getImageUrlLeftCorner() != null) {
                lblView.setPadding(0, 0, spacing, spacing);

                // A background colour wins over reuseChild, and both give a shape with a 23dp
                // corner radius.
                if (style.getBackgroundColor() != null) {
                    lp.setMargins(0, 0, 0, 0);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(FormBuilder.dpToPx(23));
                    shape.setColor(BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor()));
                    lblView.setBackground(shape);
                } else if (this.reuseChild) {
                    lp.setMargins(0, 0, 0, 0);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(FormBuilder.dpToPx(23));
                    shape.setColor(Color.TRANSPARENT);
                    lblView.setBackground(shape);

                }

                LinearLayout childLayout;
                // On reuse, the container's first child must already be a LinearLayout, which
                // means an earlier call without reuse, or a layout built the same way, must have
                // added it.
                if (reuseChild) {
                    childLayout = (LinearLayout) lblView.getChildAt(0);
                    childLayout.removeAllViews();
                } else {
                    childLayout = new LinearLayout(context);
                    lblView.addView(childLayout);
                }

                childLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
                childLayout.setGravity(Gravity.TOP);
                ImageView img = new ImageView(context);
                childLayout.addView(img);

                // The image is looked up by URL in the cache, and if nothing is cached no image is
                // set and the image size fields keep their earlier values.
                applyImage(ImageCache.getCachedDrawable(style.getImageUrlLeftCorner()), img);

            } else {
                // A border alone still gets a transparent fill, so the stroke shows without
                // covering what lies behind.
                if (style.getBackgroundColor() != null || style.getBorderColor() != null) {
                    GradientDrawable shape = new GradientDrawable();
                    if (style.getBorderColor() != null) {
                        shape.setStroke(FormBuilder.dpToPx(1), BaseTextStyle.parseColorOrTransparent(style.getBorderColor()));
                        // The 2dp side padding keeps the contents off the 1dp stroke.
                        lblView.setPadding(FormBuilder.dpToPx(2), 0, FormBuilder.dpToPx(2), 0);
                    }
                    if (style.getBackgroundColor() != null)
                        shape.setColor(BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor()));
                    else
                        shape.setColor(Color.TRANSPARENT);
                    lblView.setBackground(shape);
                }

                lblView.setLayoutParams(lp);
            }
        }
        return v;
    }

    /**
     * Takes the bitmap's pixel size, multiplies it by the app scale and uses the result as fixed
     * layout params; the drawable is cast to BitmapDrawable, so it has to be one.
     */
    private void applyImage(Drawable logo, ImageView logoImageView) {

        if (logo != null) {

            Bitmap bitmap = ((BitmapDrawable) logo).getBitmap();
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();

            // Scale the image size by the app's scale factor
            imageHeight *= AppSettings.scale;
            // The compound assignment stores the product back as an int, dropping any fraction.
            imageWidth *= AppSettings.scale;

            logoImageView.setImageDrawable(logo);
            LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            logoImageView.setLayoutParams(relParams);

            logoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logoImageView.setAdjustViewBounds(true);
        }
    }
}
