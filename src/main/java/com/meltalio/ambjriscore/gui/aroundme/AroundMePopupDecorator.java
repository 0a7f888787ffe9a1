/*
 * Styles the views of an around-me popup from a ButtonItem setting, using the decorator's type to
 * choose header or value styling. applyTextStyle branches on the view class. A LinearLayout gets
 * padding and, for headers, a rounded colored background. A TextView gets padding, full width, and
 * header or value font and color. An ImageView starts an image load. The loaded image arrives
 * later through notifyImage, which uses the ImageView saved in a field, so applyTextStyle must run
 * on the image view before that callback fires.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageLoader;

public class AroundMePopupDecorator extends com.meltalio.ambjriscore.gui.BaseTextStyle
        implements ViewDecorator, com.meltalio.ambjriscore.util.image.ImageLoadListener
{

    /**
     * These type values pick which of ButtonItem's header or value settings apply; any other value
     * gives TextViews only padding and width.
     */
    public static final int HEADER_TYPE = 0;
    public static final int VALUE_TYPE = 1;
    public static final int DEFAULT_TYPE = HEADER_TYPE;


    /**
     * Defaults to 0, which equals HEADER_TYPE, so the one-argument constructor gives header
     * styling.
     */
    private int type;
    /**
     * Kept across calls, so a setting without an image URL reloads the last URL this decorator
     * saw.
     */
    private String imageUrl;
    /**
     * Set by applyTextStyle and read by notifyImage to place the loaded picture.
     */
    private ImageView imageView;

    /**
     * A null style name keeps the inherited styleName; textKey is set to aroundme_popup in every
     * case.
     */
    public AroundMePopupDecorator(String custStyleName)
    {
        super();
        if(custStyleName != null)
        {
            styleName=custStyleName;
        }
        textKey="aroundme_popup";
    }

    public AroundMePopupDecorator(String custStyleName,int type)
    {
        this(custStyleName);
        this.type = type;
    }

    @Override
    protected View applyTextStyle(View combinedView, ButtonItem sett) {

        if(combinedView instanceof LinearLayout) {

            LinearLayout linearView = (LinearLayout) combinedView;

            // Five density-independent pixels converted to pixels. Header layouts use it on all
            // four sides; other types get no padding here.
            int padding = FormBuilder.dpToPx(5);
            if (this.type == HEADER_TYPE) {

                linearView.setPadding(padding, padding, padding, padding);

                if (sett.getBackgroundColor() != null) {
                    // Eight radii, an x and y pair for each corner, round every corner by 20
                    // pixels; the null inset arguments make a filled rounded rectangle.
                    float[] outerR = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
                    ShapeDrawable sp = new ShapeDrawable(new RoundRectShape(outerR, null, null));
                    sp.getPaint().setColor(parseColorOrTransparent(sett.getBackgroundColor()));
                    linearView.setBackgroundDrawable(sp);

                }

            }

            return linearView;
        }
        else if(combinedView instanceof TextView) {

            TextView tv = (TextView) combinedView;

            tv.setPadding(FormBuilder.dpToPx(5),
                    0, 0, 0);

            // Full parent width and content height; these params assume the text sits inside a
            // LinearLayout.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(textParams);

            if (this.type == HEADER_TYPE) {
                if (sett.getHeaderFontColor() != null) {
                    tv.setTextColor(parseColorOrTransparent(sett.getHeaderFontColor()));

                }

                applyFont(tv, sett.getHeaderFontStyle(), sett.getHeaderFontSize());
            } else if (this.type == VALUE_TYPE) {
                if (sett.getValueFontColor() != null) {
                    tv.setTextColor(parseColorOrTransparent(sett.getValueFontColor()));
                }
                applyFont(tv, sett.getValueFontStyle(), sett.getValueFontSize());

            }

            return tv;
        }
        else if(combinedView instanceof ImageView) {

            imageView = (ImageView) combinedView;


            if(sett.getUrlImage() !=null)
            {
                imageUrl = sett.getUrlImage();
            }
            // the loaded image comes back through notifyImage
            new ImageLoader(this).load(imageUrl);
            return imageView;


        }

        return combinedView;
    }

    @Override
    public void notifyImage(Drawable image, int idx)
    {
        // A null image leaves the view as it was.
        if(image!=null) {
            // Expects a BitmapDrawable, because the bitmap's pixel size sets the view size.
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();

            int componentImageHeight = bitmap.getHeight();
            int componentImageWidth = bitmap.getWidth();

            float mult = AppSettings.scale;

            imageView.setImageDrawable(image);

            // Example: a 100x50 bitmap with AppSettings.scale 1.5 gives 150x75; the int cast drops
            // fractions, so a width of 101 gives 151.
            LinearLayout.LayoutParams preparePictureLayoutParams = new LinearLayout.LayoutParams((int) (componentImageWidth * mult), (int) (componentImageHeight * mult));
            imageView.setLayoutParams(preparePictureLayoutParams);
            // CENTER_INSIDE with adjusted bounds keeps the aspect ratio within the scaled box.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
        }
    }


    @Override
    public void notifyImageError(int idx) {
        // Error handling is handed to the shared notifier along with the request index.
        com.meltalio.ambjriscore.util.image.ImageErrorNotifier.notifyImageError(this, idx);
    }

}
