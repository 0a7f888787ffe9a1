/*
 * Styles the pieces of a button cell (its LinearLayout container, its TextViews and its ImageView)
 * from a button style config item, picking colours, fonts, shapes, margins and images by the
 * integer mode fixed at construction. applyTextStyle checks the concrete view type first and then
 * branches on mode. Image handling shares state across calls: setImageDetails stores the target
 * box and image name that buildImagePath and setScaledDrawable read. applyTextStyle stores the
 * ImageView in a field before setScaledDrawable uses it, and keeps the last error image URL
 * between calls.
 */
package com.meltalio.ambjriscore.gui.buttons;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

/**
 * One instance styles views for a single mode, and its image fields persist between applyTextStyle
 * calls, so mixing cells with different image details on one instance carries values over.
 */
public class ButtonItem extends BaseTextStyle implements ViewDecorator {

    /**
     * The MODE_ and STYLE_ values share one number range: MODE_LABEL equals STYLE_TWO,
     * MODE_SUBLABEL equals STYLE_THREE and MODE_ERROR equals STYLE_FOUR. A mode of 3 therefore
     * takes both the STYLE_THREE layout branch and the MODE_SUBLABEL text and image branches.
     */
    public static final int MODE_LABEL = 2;

    public static final int MODE_SUBLABEL = 3;

    public static final int MODE_ERROR = 4;

    public static final int MODE_FLAT_SHAPE = 5;

    public static final int MODE_SELECTED = 6;

    public static final int STYLE_ONE = 1;

    public static final int STYLE_TWO = 2;

    public static final int STYLE_THREE = 3;

    public static final int STYLE_FOUR = 4;

    public static final int ALIGN_LEFT = 1;

    public static final int ALIGN_CENTER = 2;

    public static final int ALIGN_RIGHT = 3;

    /**
     * Used by buildImagePath whenever the config item's suffix is null or empty.
     */
    public static final String DEFAULT_IMAGE_SUFFIX = "@2x.png";

    public static final int DEFAULT_TYPE = STYLE_ONE;


    /**
     * Stays 0 when the one-argument constructor is used, and 0 matches no branch in
     * applyTextStyle, so TextViews get only the single-line default and other views are left
     * unstyled.
     */
    private int mode;

    /**
     * With height below, this is the box that modes 1 and 3 shrink images into; both stay 0 until
     * setImageDetails runs.
     */
    private int width;

    private int height;

    /**
     * Middle part of the cached image key, between the config prefix and suffix.
     */
    private String imageName;

    /**
     * Set by applyTextStyle before any setScaledDrawable call, which writes into it.
     */
    private ImageView imageView;

    /**
     * Kept across calls: a later item with no error image still shows the one stored from an
     * earlier item.
     */
    private String errorImageUrl;

    /**
     * A null style name leaves the inherited styleName untouched; textKey is set to the same fixed
     * value whatever the style.
     */
    public ButtonItem(String styleName) {
        if (styleName != null) {
            this.styleName = styleName;
        }
        textKey = "multibuttons";
    }

    public ButtonItem(String styleName, int mode) {
        this(styleName);
        this.mode = mode;
    }

    private String buildImagePath(com.meltalio.ambjriscore.config.style.button.ButtonItem item, boolean selected) {
        StringBuilder sb = new StringBuilder();
        if (selected) {
            sb.append(item.getImagePrefixSelected());
        } else {
            sb.append(item.getImagePrefix());
        }
        sb.append(imageName).append(
                item.getImageSuffix() != null && item.getImageSuffix()
                        .length() > 0 ? item.getImageSuffix() :
                        DEFAULT_IMAGE_SUFFIX);
        return sb.toString();
    }

    /**
     * Does nothing for a null drawable, so the ImageView keeps whatever it showed before;
     * otherwise it sizes the view from the bitmap.
     */
    private void setScaledDrawable(Drawable image) {
        if (image != null) {
            //Scaling
            Bitmap b = ((BitmapDrawable) image).getBitmap();
            // The cast requires the cached drawable to be a BitmapDrawable, or a
            // ClassCastException is thrown.
            int h = b.getHeight();
            int w = b.getWidth();
            // Bitmap pixels are multiplied by the app scale, and the int casts drop any fraction.
            h = (int) (h * AppSettings.scale);
            w = (int) (w * AppSettings.scale);

            //Inner Scaling
            if (mode == STYLE_ONE || mode == STYLE_THREE) {
                // Modes 1 and 3 shrink the image to fit the width/height box while keeping the
                // aspect ratio: width first, then height on the already-shrunk size. Example:
                // 100x50 at scale 2 gives 200x100; width 150 gives factor 0.75, so 150x75; height
                // 60 gives factor 0.8, so 120x60. If the width is still 0, the factor is 0 and the
                // view ends up 0x0, so setImageDetails must be called before styling in these
                // modes.
                double fW = width / (double) w;
                if (fW < 1d) {
                    w = (int) (w * fW);
                    h = (int) (h * fW);
                }
                double fH = height / (double) h;
                if (fH < 1d) {
                    w = (int) (w * fH);
                    h = (int) (h * fH);
                }
            }

            // The drawable is set unchanged; only the layout params below carry the computed size.
            imageView.setImageDrawable(image);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(w, h);
            // Adds a 2dp gap under the image and no other margin.
            params.setMargins(0, 0, 0, FormBuilder.dpToPx(2));
            imageView.setLayoutParams(params);
            // CENTER_INSIDE with adjustViewBounds keeps the bitmap's aspect inside the w x h
            // params and never enlarges it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
        }
    }

    /**
     * Dispatches on view type (LinearLayout, then TextView, then ImageView) and then on mode; any
     * other view type is returned untouched. The same view object is always returned, now styled.
     */
    @Override
    protected View applyTextStyle(View v, com.meltalio.ambjriscore.config.style.button.ButtonItem item) {
        if (v instanceof LinearLayout) {

            LinearLayout layout = (LinearLayout) v;

            // Modes 1 and 2 give the container a plain background colour, and transparent when the
            // item has none.
            if (mode == STYLE_ONE) {
                if (item.getBackgroundColor() != null) {
                    layout.setBackgroundColor(
                            BaseTextStyle.parseColorOrTransparent(item.getBackgroundColor()));
                } else {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (mode == MODE_LABEL) {
                if (item.getBackgroundColor() != null) {
                    layout.setBackgroundColor(
                            BaseTextStyle.parseColorOrTransparent(item.getBackgroundColor()));
                } else {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (mode == MODE_SELECTED || mode == STYLE_THREE) {
                // Only a type style of exactly "flat" gives square corners; null or any other
                // value keeps rounded ones.
                String shapeType = "round";
                if (item.getTypeStyle() != null && "flat".equals(
                        item.getTypeStyle())) {
                    shapeType = "flat";
                }

                if ("flat".equals(shapeType)) {
                    ShapeDrawable shape = new ShapeDrawable(new RectShape());
                    ShapeDrawable border = new ShapeDrawable(new RectShape());

                    // The border paints only its outline, with a stroke as wide as the shared base
                    // spacing.
                    border.getPaint().setStyle(Paint.Style.STROKE);
                    border.getPaint().setStrokeWidth(BaseTextStyle.baseSpacing);
                    border.getPaint().setAntiAlias(true);
                    border.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

                    if (mode == STYLE_THREE) {
                        if (item.getCellColor() != null) {
                            shape.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellColor()));
                        } else {
                            shape.getPaint().setColor(Color.TRANSPARENT);
                        }
                        if (item.getCellBorderColor() != null) {
                            border.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellBorderColor()));
                        } else {
                            border.getPaint().setColor(Color.TRANSPARENT);
                        }
                    } else if (mode == MODE_SELECTED) {
                        if (item.getCellSelectedColor() != null) {
                            shape.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellSelectedColor()));
                        } else {
                            shape.getPaint().setColor(Color.TRANSPARENT);
                        }
                        if (item.getCellSelectedBorderColor() != null) {
                            border.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellSelectedBorderColor()));
                        } else {
                            border.getPaint().setColor(Color.TRANSPARENT);
                        }
                    }

                    // Layer order matters: the fill goes first and the border second, so the
                    // outline is drawn over the fill.
                    Drawable[] layers = new Drawable[2];
                    layers[0] = shape;
                    layers[1] = border;
                    layout.setBackgroundDrawable(new LayerDrawable(layers));

                } else { //round

                    float[] outerR;

                    // The default radius is the shared base padding, or 5dp when that is not
                    // positive.
                    int radius = BaseTextStyle.basePadding > 0 ? BaseTextStyle.basePadding : FormBuilder
                            .dpToPx(5);
                    // A corner radius that does not parse as an integer is ignored and the default
                    // kept. Example: "8" at scale 2 gives 16px.
                    if (item.getCornerRadius() != null) {
                        try {
                            radius = (int) (Integer.parseInt(item.getCornerRadius())
                                    * AppSettings.scale);
                        } catch (Exception e) {
                        }
                    }
                    // RoundRectShape takes an x and y radius for each of the four corners, so all
                    // eight entries are the same radius.
                    outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

                    // Null inset and inner radii give a solid rounded rectangle with no hollow
                    // middle.
                    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
                    ShapeDrawable border = new ShapeDrawable(new RoundRectShape(outerR, null, null));

                    border.getPaint().setStyle(Paint.Style.STROKE);
                    border.getPaint().setStrokeWidth(BaseTextStyle.baseSpacing);
                    border.getPaint().setAntiAlias(true);
                    border.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

                    if (mode == STYLE_THREE) {
                        if (item.getCellColor() != null) {
                            shape.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellColor()));
                        } else {
                            shape.getPaint().setColor(Color.TRANSPARENT);
                        }
                        if (item.getCellBorderColor() != null) {
                            border.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellBorderColor()));
                        } else {
                            border.getPaint().setColor(Color.TRANSPARENT);
                        }
                    } else if (mode == MODE_SELECTED) {
                        if (item.getCellSelectedColor() != null) {
                            shape.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellSelectedColor()));
                        } else {
                            shape.getPaint().setColor(Color.TRANSPARENT);
                        }
                        if (item.getCellSelectedBorderColor() != null) {
                            border.getPaint().setColor(
                                    BaseTextStyle.parseColorOrTransparent(
                                            item.getCellSelectedBorderColor()));
                        } else {
                            border.getPaint().setColor(Color.TRANSPARENT);
                        }
                    }

                    Drawable[] layers = new Drawable[2];
                    layers[0] = shape;
                    layers[1] = border;
                    layout.setBackgroundDrawable(new LayerDrawable(layers));
                }
            } else if (mode == MODE_FLAT_SHAPE) {

                // Mode 5 paints the error background, flat or rounded by the same "flat" test as
                // above.
                String shapeType = "round";
                if (item.getTypeStyle() != null && "flat".equals(
                        item.getTypeStyle())) {
                    shapeType = "flat";
                }

                // In the flat case a null error colour leaves the existing background as it is,
                // while the rounded case below sets it to transparent.
                if ("flat".equals(shapeType)) {
                    //Error Color
                    if (item.getErrorBackgroundColor() != null) {
                        layout.setBackgroundColor(
                                BaseTextStyle.parseColorOrTransparent(item.getErrorBackgroundColor()));
                    }
                } else { //round
                    float[] outerR;

                    int radius = BaseTextStyle.basePadding > 0 ? BaseTextStyle.basePadding : FormBuilder
                            .dpToPx(5);
                    if (item.getCornerRadius() != null) {
                        try {
                            radius = (int) (Integer.parseInt(item.getCornerRadius())
                                    * AppSettings.scale);
                        } catch (Exception e) {
                        }
                    }
                    // Same radius rule as the mode 6/3 branch, but here there is only a single
                    // filled shape with no border layer.
                    outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));

                    //Error Color
                    if (item.getErrorBackgroundColor() != null) {
                        shape.getPaint().setColor(
                                BaseTextStyle.parseColorOrTransparent(item.getErrorBackgroundColor()));
                    } else {
                        shape.getPaint().setColor(Color.TRANSPARENT);
                    }
                    layout.setBackgroundDrawable(shape);
                }

            } else if (mode == MODE_ERROR) {
                // Mode 4 on a container uses the separator row colour, not an error colour.
                if (item.getSeparatorRowColor() != null) {
                    layout.setBackgroundColor(
                            BaseTextStyle.parseColorOrTransparent(item.getSeparatorRowColor()));
                } else {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            v = layout;
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            //Default
            tv.setSingleLine(true);
            // Every mode starts from one line with an ending ellipsis; only mode 1 relaxes this
            // below.
            tv.setEllipsize(TextUtils.TruncateAt.END);

            if (mode == STYLE_ONE) {
                //Multiline
                tv.setSingleLine(false);
                // Mode 1 text may wrap to two lines and is then ellipsized at the end.
                tv.setMaxLines(2);

                // A text colour is set only when configured, while applyFont is called even when
                // the font fields are null.
                if (item.getTextFontColor() != null) {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(item.getTextFontColor()));
                }
                BaseTextStyle.applyFont(tv,
                        item.getTextFontStyle(), item.getTextFontSize());
            } else if (mode == MODE_LABEL) {
                //Margins
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Labels fill the parent's width with 5dp side margins and 2dp above and below;
                // the params are LinearLayout ones.
                int vMargin = FormBuilder.dpToPx(2);
                params.setMargins(FormBuilder.dpToPx(5), vMargin, FormBuilder.dpToPx(5), vMargin);
                tv.setLayoutParams(params);

                if (item.getLabelFontColor() != null) {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(item.getLabelFontColor()));
                }
                BaseTextStyle.applyFont(tv,
                        item.getLabelFontStyle(), item.getLabelFontSize());
            } else if (mode == MODE_SUBLABEL) {

                //Margins
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sublabels use the same margins as labels, with the sublabel font fields.
                int vMargin = FormBuilder.dpToPx(2);
                params.setMargins(FormBuilder.dpToPx(5), vMargin, FormBuilder.dpToPx(5), vMargin);
                tv.setLayoutParams(params);

                if (item.getSublabelFontColor() != null) {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(item.getSublabelFontColor()));
                }
                BaseTextStyle.applyFont(tv,
                        item.getSublabelFontStyle(), item.getSublabelFontSize());

            } else if (mode == MODE_ERROR) {
                // Mode 4 text takes the error font colour and style.
                if (item.getErrorFontColor() != null) {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(item.getErrorFontColor()));
                }
                BaseTextStyle.applyFont(tv,
                        item.getErrorFontStyle(), item.getErrorFontSize());
            }

            v = tv;
        } else if (v instanceof ImageView) {

            // Stays null unless a branch below finds an image; only modes 1, 3 and 2 look one up.
            Drawable image = null;

            // Must be stored before any setScaledDrawable call, because that method writes to this
            // field.
            imageView = (ImageView) v;

            if (mode == STYLE_ONE) {
                // Mode 1 tries the prefixed name first, and only when there is no image name or
                // prefix, or the cache misses, does it fall back to the item's image URL.
                if (imageName != null && item.getImagePrefix() != null) {
                    // 1=> ImagePrefix + imageName + suffix
                    image = ImageCache.getCachedDrawable(buildImagePath(item, false));
                    // A cache miss here falls back to the URL image; if the URL is also null,
                    // nothing is set.
                    if (image != null) {
                        //Scaling
                        setScaledDrawable(image);
                    } else {
                        // 1.1 => l'immagine è stata scaricata ?
                        if (item.getUrlImage() != null) {
                            //Scaling
                            setScaledDrawable(
                                    ImageCache.getCachedDrawable(
                                            item.getUrlImage()));
                        }
                    }
                } else {
                    // 2=> urlImageAssociata?
                    if (item.getUrlImage() != null) {
                        setScaledDrawable(
                                ImageCache.getCachedDrawable(item.getUrlImage()));
                    }
                }
            } else if (mode == MODE_SUBLABEL) {
                // 1=> ImagePrefix Normal + imageName + suffix
                image = ImageCache.getCachedDrawable(buildImagePath(item, false));
                if (image != null) {
                    // The selected variant is tried only when an image name and a selected prefix
                    // both exist; otherwise the normal image is used.
                    if (imageName != null && item.getImagePrefixSelected() != null) {
                        // 1.1=> ImagePrefix Selected + imageName + suffix
                        Drawable selImage = ImageCache.getCachedDrawable(buildImagePath(item, true));
                        if (selImage != null) {
                            //Scaling
                            setScaledDrawable(selImage);
                        } else {
                            //Scaling
                            setScaledDrawable(image);
                        }
                    } else {
                        //Scaling
                        setScaledDrawable(image);
                    }
                } else {
                    // 2 => urlImageSelected?
                    if (item.getImageUrlSelected() != null) {
                        // The plain URL is tried only when there is no selected URL, even if the
                        // selected URL then misses the cache.
                        setScaledDrawable(
                                ImageCache.getCachedDrawable(
                                        item.getImageUrlSelected()));
                    } else {
                        // 3=> urlImageAssociata?
                        if (item.getUrlImage() != null) {
                            setScaledDrawable(
                                    ImageCache.getCachedDrawable(
                                            item.getUrlImage()));
                        }
                    }
                }
            } else if (mode == MODE_LABEL) {

                // Mode 2 shows an error image. A non-null item value replaces the stored URL, and
                // a null one keeps the previous URL.
                if (item.getErrorImage() != null) {
                    errorImageUrl = item.getErrorImage();
                }

                if (errorImageUrl != null) {
                    //Scaling
                    setScaledDrawable(
                            ImageCache.getCachedDrawable(
                                    errorImageUrl));
                }
            }

            // The same ImageView is returned, whether or not an image was set on it.
            v = imageView;

        }

        return v;
    }

    /**
     * Stores the box that modes 1 and 3 fit images into and the name used to build cache keys; it
     * must run before applyTextStyle styles the ImageView.
     */
    public void setImageDetails(int width, int height, String imageName) {
        this.width = width;
        this.height = height;
        this.imageName = imageName;
    }
}
