/*
 * Styles a RelativeLayout as a form button. applyTextStyle finds or creates a tagged label
 * TextView and ImageView inside the container and fills the label from the FormField. It then
 * either shows a cached image scaled by AppSettings.scale or draws a rounded, bordered background
 * from the ButtonItem settings. The container, image view and image URL are fields shared between
 * methods, so applyImage and buildBackground need applyTextStyle or bind to have set container and
 * imageView first. bind later swaps the image and label for a selection state, reusing the views
 * it finds by tag.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class ButtonWidget extends BaseTextStyle implements ViewDecorator {

    /**
     * The tags are boxed Integers; findViewWithTag matches with equals, so the label is tag 1 and
     * the image is tag 2.
     */
    public static final int LABEL_TAG = 1;
    public static final int IMAGE_TAG = LABEL_TAG + 1;
    private String imageUrl;
    private RelativeLayout outerLayout;
    private ImageView imageView;

    /**
     * Only affects the layout when a cached image is shown: the label then gets an extra 40dp
     * right margin.
     */
    private boolean indented = false;

    private RelativeLayout container;
    private FormField field;

    /**
     * A null styleName keeps the inherited style name. textKey "button" picks the style group that
     * findStyle searches together with styleName.
     */
    public ButtonWidget(String styleName, FormField field, RelativeLayout outerLayout) {
        if (styleName != null) {
            this.styleName = styleName;
        }
        this.textKey = "button";
        this.field = field;
        this.outerLayout = outerLayout;
    }

    /**
     * Same as the three-argument constructor, but also sets whether the label is indented beside
     * an image.
     */
    public ButtonWidget(String styleName, FormField field, RelativeLayout outerLayout, boolean indented) {
        if (styleName != null) {
            this.styleName = styleName;
        }
        this.textKey = "button";
        this.field = field;
        this.outerLayout = outerLayout;
        this.indented = indented;
    }

    /**
     * Clears the container and re-adds only the label, so any image view is dropped. A positive
     * largeTextSize is used as the container height in pixels; otherwise the height wraps its
     * content.
     */
    private void buildBackground(ButtonItem settings, TextView text) {
        // When the settings give no background color, this fixed default is passed through the
        // same color parser.
        String bgColor = settings.getBackgroundColor() != null ? settings.getBackgroundColor() : "00000000";

        container.removeAllViews();
        int h = largeTextSize <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : largeTextSize;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        container.setLayoutParams(params);

        // The radius defaults to basePadding, or 5dp when that is not positive. A numeric
        // cornerRadius replaces it after scaling: "4" at scale 2.0 gives 8px. A non-numeric value
        // keeps the default.
        int r = basePadding > 0 ? basePadding : FormBuilder.dpToPx(5);
        if (settings.getCornerRadius() != null) {
            try {
                r = (int) (Integer.parseInt(settings.getCornerRadius()) * AppSettings.scale);
            } catch (Exception ignored) {
            }
        }

        // RoundRectShape takes an x and a y radius for each of the four corners. Setting all eight
        // to r gives every corner the same circular rounding.
        float[] radii = new float[8];
        radii[0] = r;
        radii[1] = r;
        radii[2] = r;
        radii[3] = r;
        radii[4] = r;
        radii[5] = r;
        radii[6] = r;
        radii[7] = r;

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(BaseTextStyle.parseColorOrTransparent(bgColor));

        // The border is a second shape with the same radii, drawn as a stroke only, so it outlines
        // the fill exactly.
        ShapeDrawable border = new ShapeDrawable(new RoundRectShape(radii, null, null));
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setAntiAlias(true);
        border.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        if (settings.getBorderColor() != null) {
            border.getPaint().setColor(BaseTextStyle.parseColorOrTransparent(settings.getBorderColor()));
        } else {
            // With no border color the stroke color is 0, so the border draws nothing visible.
            border.getPaint().setColor(0);
        }

        int bs = 0;
        if (settings.getBorderSize() != null) {
            try {
                bs = (int) (Integer.parseInt(settings.getBorderSize()) * AppSettings.scale);
                // Scaled widths of 1 or less are cleared. For example, "1" at scale 1.5 truncates
                // to 1 and becomes 0, while "2" at scale 1.5 gives 3. A parse failure leaves 0.
                if (bs <= 1) {
                    bs = 0;
                }
            } catch (Exception ignored) {
            }
        }
        border.getPaint().setStrokeWidth(bs);

        // LayerDrawable draws in array order, so the fill lies under the border.
        Drawable[] layers = {drawable, border};
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        container.setBackground(layerDrawable);
        container.addView(text);


    }

    /**
     * Expects a BitmapDrawable and sizes the image view to the bitmap's size times the scale: a
     * 100x40 bitmap at scale 2.0 becomes 200x80px. A null drawable changes nothing.
     */
    private void applyImage(Drawable dr) {
        if (dr != null) {
            Bitmap b = ((BitmapDrawable) dr).getBitmap();
            int bh = b.getHeight();
            int bw = b.getWidth();
            float rate = AppSettings.scale;

            int imageW = (int) (bw * rate);
            int imageH = (int) (bh * rate);

            imageView.setImageDrawable(dr);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageW, imageH);
            // With a null field no position rule is added. An alignment other than left or right,
            // or none at all, centers the image.
            if (field != null) {
                String align = field.getAlignText();
                if (align != null) {
                    if ("left".equals(align)) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else if ("right".equals(align)) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                } else {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
            // The container and the outer layout are narrowed to the image width so the button
            // takes the image's width. The outer layout gets LinearLayout params, which matches a
            // LinearLayout parent.
            RelativeLayout.LayoutParams contParams = new RelativeLayout.LayoutParams(imageW,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(contParams);
            if (outerLayout != null) {
                LinearLayout.LayoutParams favParams = new LinearLayout.LayoutParams(imageW,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                outerLayout.setLayoutParams(favParams);
            }
        }
    }

    /**
     * Treats v as the button container and returns it. Tagged children already inside it are
     * reused, so styling the same view again does not create a second label or image.
     */
    @Override
    protected View applyTextStyle(View v, ButtonItem settings) {
        container = (RelativeLayout) v;
        TextView textLayout = (TextView) container.findViewWithTag(LABEL_TAG);
        ImageView imageLayout = (ImageView) container.findViewWithTag(IMAGE_TAG);

        if (textLayout == null) {
            textLayout = new TextView(context);
            textLayout.setTag(LABEL_TAG);
        }
        if (imageLayout == null) {
            imageLayout = new ImageView(context);
            imageLayout.setTag(IMAGE_TAG);
            imageView = imageLayout;
        } else {
            imageView = imageLayout;
        }

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // mediumTextSize is used as the label's left and right margin in pixels.
        textParams.setMargins(mediumTextSize, 0, mediumTextSize, 0);

        String text = null;
        if (field != null) {
            text = field.getLabel();
        }
        text = applyTextTransform(text, settings.getTextTransform());
        textLayout.setText(text);

        // Like the label lookup above, a null field leaves the label without an alignment rule.
        String align = field != null ? field.getAlignText() : null;
        if (align != null) {
            if ("left".equals(align)) {
                textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if ("right".equals(align)) {
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        textLayout.setLayoutParams(textParams);
        if (settings.getFontColor() != null) {
            textLayout.setTextColor(BaseTextStyle.parseColorOrTransparent(settings.getFontColor()));
        }
        applyFont(textLayout, settings.getFontStyle(), settings.getFontSize());
        // The label is kept to one line and cut with an ellipsis at the end.
        textLayout.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.setSingleLine(true);


        if (settings.getUrlImage() != null) {
            // Both background calls clear the previous background before the image is shown.
            container.setBackgroundColor(Color.TRANSPARENT);
            //noinspection deprecation
            container.setBackgroundDrawable(null);

            imageUrl = settings.getUrlImage();
            // The image is added before the label, so the label is drawn over it.
            container.removeAllViews();
            container.addView(imageLayout);
            container.addView(textLayout);

            // Only an image already in the cache is shown. Without one, buildBackground runs,
            // which removes the image view and leaves the drawn background with the label.
            Drawable dr = ImageCache.getCachedDrawable(imageUrl);
            if (dr != null) {
                if (indented) {
                    // textParams is the object already set on the label, so changing its margins
                    // here changes the label's layout.
                    textParams.setMargins(mediumTextSize, 0, mediumTextSize + FormBuilder.dpToPx(40), 0);
                } else {
                    textParams.setMargins(mediumTextSize, 0, mediumTextSize, 0);
                }
                applyImage(ImageCache.getCachedDrawable(imageUrl));
            } else {
                buildBackground(settings, textLayout);
            }
        } else {
            buildBackground(settings, textLayout);
        }
        return container;
    }

    // Switches the image and the label text according to the given state.
    public void bind(RelativeLayout container, boolean justSelected) {
        // Keeps the container for applyImage. Nothing happens if it is null or no style is found.
        this.container = container;
        if (container != null) {
            ButtonItem settings = findStyle(textKey, styleName);

            imageView = (ImageView) container.findViewWithTag(IMAGE_TAG);
            if (imageView != null && settings != null) {
                // justSelected picks the main image URL; otherwise the "on" icon URL is used. An
                // uncached URL leaves the current image in place.
                imageUrl = justSelected ? settings.getUrlImage() : settings.getIconImageUrlOn();
                Drawable dr = ImageCache.getCachedDrawable(imageUrl);
                if (dr != null) {
                    applyImage(ImageCache.getCachedDrawable(imageUrl));
                }
            }
            // The literal 1 is the same value as LABEL_TAG. This branch reads the label or
            // sub-label from field, so it needs a non-null field.
            TextView textView = (TextView) container.findViewWithTag(1);
            if (textView != null && settings != null) {
                textView.setText(
                        applyTextTransform(justSelected ? field.getLabel() : field.getSubLabel(),
                                settings.getTextTransform()));
            }

        }
    }
}
