/*
 * Styles the views of a popup from a ButtonItem configuration: text views get the color and font
 * for one label role, image views start loading the configured image, and linear layouts get the
 * background color. When a dialog is supplied, that color also tints the dialog window.
 * applyTextStyle overrides the base class hook and remembers the image view it saw in a field.
 * notifyImage later puts the loaded drawable into that view, so the view must pass through
 * applyTextStyle before its image arrives. Each instance holds one label type, so each text role
 * needs its own style object.
 */
package com.meltalio.ambjriscore.gui.card2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;

public class PopupTextStyle extends BaseTextStyle implements ViewDecorator, ImageListener {
    /**
     * These values choose which group of font settings applyTextStyle reads. TYPE_IMAGE has the
     * same value as TYPE_SUBLABEL, so a type of 1 styles a text view as a sublabel and makes an
     * image view load the configured image.
     */
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_SUBLABEL = 1;
    public static final int TYPE_FONT_START = 2;
    public static final int TYPE_FONT_END = 3;
    public static final int TYPE_IMAGE = 1;

    /**
     * Stays 0, which is TYPE_LABEL, when the one-argument constructor is used.
     */
    private int labelType;
    /**
     * Holds the last image view styled; notifyImage writes the loaded image into it.
     */
    private ImageView imageView;
    /**
     * Only the three-argument constructor sets this, and only then is the window background
     * tinted.
     */
    private AlertDialog dialog;

    /**
     * A null styleName keeps the value set by BaseTextStyle. The text key is the same fixed popup
     * key in every constructor.
     */
    public PopupTextStyle(String styleName) {
        if (styleName != null) this.styleName = styleName;
        this.textKey = "widget_popup";
    }

    public PopupTextStyle(String styleName, int type) {
        if (styleName != null) this.styleName = styleName;
        this.textKey = "widget_popup";
        this.labelType = type;
    }

    public PopupTextStyle(String styleName, int type, AlertDialog d) {
        this(styleName, type);
        this.dialog = d;
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem popupStyleConfig) {
        // The three instanceof checks are independent, so a view gets every branch whose type it
        // matches.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Long text ends in an ellipsis for any label type, even one not matched below.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (labelType == TYPE_LABEL) {
                // A null color leaves the view's current color unchanged, but the font is still
                // applied.
                if (popupStyleConfig.getLabelFontColor() != null) {
                    int fontColor = parseColorOrTransparent(popupStyleConfig.getLabelFontColor());
                    textView.setTextColor(fontColor);
                }
                applyFont(textView, popupStyleConfig.getLabelFontStyle(), popupStyleConfig.getLabelFontSize());
            } else if (labelType == TYPE_SUBLABEL) {
                if (popupStyleConfig.getSublabelFontColor() != null) {
                    int fontColor = parseColorOrTransparent(popupStyleConfig.getSublabelFontColor());
                    textView.setTextColor(fontColor);
                }
                applyFont(textView, popupStyleConfig.getSublabelFontStyle(), popupStyleConfig.getSublabelFontSize());
            } else if (labelType == TYPE_FONT_START) {
                if (popupStyleConfig.getFontColorStart() != null) {
                    int fontColor = parseColorOrTransparent(popupStyleConfig.getFontColorStart());
                    textView.setTextColor(fontColor);
                }
                applyFont(textView, popupStyleConfig.getFontStyleStart(), popupStyleConfig.getFontSizeStart());
            } else if (labelType == TYPE_FONT_END) {
                if (popupStyleConfig.getFontColorEnd() != null) {
                    int fontColor = parseColorOrTransparent(popupStyleConfig.getFontColorEnd());
                    textView.setTextColor(fontColor);
                }
                applyFont(textView, popupStyleConfig.getFontStyleEnd(), popupStyleConfig.getFontSizeEnd());
            }
        }
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
            // Loading is asynchronous and the result comes back through notifyImage, because this
            // object is the listener. Other label types leave the image view untouched.
            if (labelType == TYPE_IMAGE && popupStyleConfig.getUrlImage() != null) {
                ImageLoader il = new ImageLoader(this);
                il.load(popupStyleConfig.getUrlImage(), 1, true);
            }
        }
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            if (popupStyleConfig.getBackgroundColor() != null) {
                int bgColor = parseColorOrTransparent(popupStyleConfig.getBackgroundColor());
                linearLayout.setBackgroundColor(bgColor);
                // Also tint the dialog window so its frame matches the content
                if(dialog !=null) {
                    // Any exception here is swallowed, for example when the dialog has no window,
                    // so the layout keeps its own background.
                    try {
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(PopupTextStyle.parseColorOrTransparent(popupStyleConfig.getBackgroundColor()));
                        dialog.getWindow().setBackgroundDrawable(shape);
                    } catch (Exception ignored) {}
                }
            } else {
                // With no configured color the layout is cleared to transparent, which replaces
                // any earlier background.
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return view;
    }

    @Override
    public void showPlaceholder(int id) {/*Ignored*/}

    @Override
    public void notifyImage(Drawable image, int i) {
        if (image != null) {
            // The bitmap is read only for its pixel size; the drawable itself is what the view
            // shows.
            Bitmap myImage = ((BitmapDrawable) image).getBitmap();
            int height = myImage.getHeight();
            int width = myImage.getWidth();
            float bitmapDensity = AppSettings.scale;
            imageView.setImageDrawable(image);
            // Size the view from the bitmap dimensions times the display scale
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams((int) (width * bitmapDensity), (int) (height * bitmapDensity));
            // Adds 5dp of space above the image and 10dp below it.
            imageViewLayoutParams.setMargins(0, FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(10));
            imageView.setLayoutParams(imageViewLayoutParams);
            // CENTER_INSIDE with adjusted bounds keeps the aspect ratio and only shrinks the image
            // when the parent gives it less room.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
        }
    }
}
