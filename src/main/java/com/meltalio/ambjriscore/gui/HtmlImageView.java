/*
 * Shows a remote image inside a form. The constructor reads the relative and percentage widths
 * from the field attributes. decorate keeps the ImageView and starts an ImageLoader download, and
 * the loader calls back into notifyImage, which sizes the view from the bitmap. decorate must run
 * first, because the callback writes to the ImageView stored there.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;

public class HtmlImageView extends BaseTextStyle implements ViewDecorator, ImageListener {

    private String imageUrl;
    /**
     * Fraction of AppSettings.size the image may take up; a value of 1 means no limit.
     */
    private float relativeWidth;
    private FormField attributes;
    private ImageView imageView;
    /**
     * Stays -1 unless widthPerc parses; zero or below selects the relwidth sizing path.
     */
    private int widthPercent;

    public HtmlImageView(String style, FormField attributes) {
        this.relativeWidth = 100;
        this.widthPercent = -1;
        if (style != null) {
            this.styleName = style;
        }
        this.textKey = "image";
        this.attributes = attributes;
        this.relativeWidth = 100;
        try {
            // A missing or unparseable relwidth keeps 100, which becomes 1 and never shrinks; "75"
            // becomes 0.75.
            this.relativeWidth = Float.parseFloat(attributes.getRelwidth());
        } catch (Exception e) {
        }
        // relwidth is given as a percentage
        this.relativeWidth /= 100;
        if (attributes != null && attributes.getWidthPerc() != null) {
            try {
                this.widthPercent = Integer.parseInt(attributes.getWidthPerc());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void notifyImage(Drawable drawable, int i) {
        if (drawable != null) {
            // Assumes a BitmapDrawable; its bitmap gives the natural pixel size.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if (widthPercent > 0) {
                double widthOffsetPerc = (double) widthPercent / 100;
                int screenSizeOf = this.context.getResources().getConfiguration().orientation;
                int widthTo = AppSettings.size;
                // full width or landscape uses the large size
                if (widthPercent == 100 || 2 == screenSizeOf) {
                    widthTo = AppSettings.altSize;
                }
                double widthOffset = widthOffsetPerc * widthTo;

                // Height scales by the same factor to keep the aspect ratio: widthPercent 50,
                // widthTo 800 and a 200x100 bitmap give 400x200.
                double offsetCurrent = widthOffset / width;

                height = (int) (height * offsetCurrent);
                width = (int) widthOffset;

            } else {

                double scaledHeight = height * AppSettings.scale;
                double scaledWidth = width * AppSettings.scale;
                height = (int) scaledHeight;
                width = (int) scaledWidth;
                if (relativeWidth < 1) {
                    // This only shrinks: with size 800, a fraction of 0.5 and a scaled width of
                    // 600, the factor is 400/600 and the width becomes 400, while a width of 300
                    // stays as it is.
                    double offsetCurrent = ((double) AppSettings.size * relativeWidth) / width;
                    if (offsetCurrent < 1) {
                        double newheight = height * offsetCurrent;
                        double newwidth = width * offsetCurrent;
                        height = (int) newheight;
                        width = (int) newwidth;
                    }
                }
            }
            imageView.setImageDrawable(drawable);

            // Fixed pixel size; CENTER_INSIDE with adjusted bounds fits the drawable inside it
            // without distortion.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(param);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
        }
    }

    @Override
    public View decorate(View view) {
        imageView = (ImageView) view;
        imageUrl = attributes.getImageUrl();
        if (imageUrl != null) {
            // A null or empty URL starts no download, so the view stays blank.
            if (!"".equals(imageUrl)) {
                ImageLoader downloader = new ImageLoader(this);
                downloader.load(imageUrl);
            }
        }
        return imageView;
    }

    @Override
    protected View applyTextStyle(View view, ButtonItem settings) {
        return null;
    }

    @Override
    public void showPlaceholder(int progr) {
    }
}
