/*
 * Draws a progress-bar header as a bitmap: a full rectangle in the background colour, a centred
 * rounded bar in the header colour, and a rounded hole cut through both, so only a ring of header
 * colour remains around a transparent track. The constructor derives sizes from the style and
 * builds the three source bitmaps once. render composes them into a new bitmap on each call.
 * getContentX is meaningful only after render has run.
 */
package com.meltalio.ambjriscore.gui.progressbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;

public class HeaderBitmapRenderer {
    private int width = 0;
    private int height = 0;
    /**
     * Static, as is padding, so every instance reads the value last written; a style without a
     * header bar height keeps the previous one.
     */
    private static int scaledHeaderHeight;
    private int scaledWidth;
    private int headerHeight;
    private static int padding;

    private double scale = 0.90;

    private ButtonItem style;
    private Bitmap maskBitmap;  // rettangolo pieno di sfondo
    private Bitmap headerBitmap; // rettangolo arrotondato (header)
    private Paint paint;

    private Bitmap roundedBitmap;

    private static final Xfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private int contentX;

    public HeaderBitmapRenderer(int width, ButtonItem style, double scale) {
        this.width = width;

        // Only a scale in (0, 1] replaces the 0.90 default, so the bar is never wider than the
        // view.
        if(scale <= 1.0 && scale > 0.0){
            this.scale = scale;
        }

        if (style != null) {
            this.style = style;
            if (style.getHeight() != null) {
                // Style sizes are strings in unscaled units; they are multiplied by
                // AppSettings.scale and truncated, and a zero result makes createBitmap throw.
                this.height = (int) (Integer.parseInt(this.style.getHeight()) * AppSettings.scale);
            }
            if(this.style.getHeaderBarHeight() != null){
                this.scaledHeaderHeight = (int) (Integer.parseInt(this.style.getHeaderBarHeight()) * AppSettings.scale);
            }
        }

        this.padding = FormBuilder.dpToPx(4);

        // The hole uses the unpadded size, while the header is padding wider and taller, so a ring
        // padding/2 thick is left on each side.
        this.roundedBitmap = createRounded();

        headerBitmap = createHeader();
        maskBitmap = createBackground();

        paint = new Paint();
        paint.setFilterBitmap(false);
    }

    private Bitmap createBackground() {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (style.getBackgroundColor() != null) {
            p.setColor(BaseTextStyle.parseColorOrTransparent(style.getBackgroundColor()));
        }

        canvas.drawRect(0, 0, width, height, p);
        return mask;
    }

    private Bitmap createHeader() {
        this.headerHeight = scaledHeaderHeight;
        scaledWidth = (int) (width * scale);
        scaledWidth += padding;
        headerHeight += padding;
        Bitmap header = Bitmap.createBitmap(scaledWidth, headerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(header);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        int maxRadius = headerHeight / 2;
        if (style.getHeaderBarBackgroundColor() != null) {
            p.setColor(BaseTextStyle.parseColorOrTransparent(style.getHeaderBarBackgroundColor()));
        }

        RectF r = new RectF(0, 0, scaledWidth, headerHeight);
        canvas.drawRoundRect(r, maxRadius, maxRadius, p);

        return header;
    }

    /**
     * The default Paint is opaque, so the whole rounded shape removes pixels under DST_OUT; its
     * colour does not matter.
     */
    private Bitmap createRounded(){
        int h = scaledHeaderHeight;
        int w = (int) (width * scale);

        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        int maxRadius = h / 2;

        RectF r = new RectF(0, 0, w, h);

        canvas.drawRoundRect(r, maxRadius, maxRadius, p);

        return mask;
    }

    public Bitmap render() {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // The layer keeps the DST_OUT cut to the pixels drawn into it before restoreToCount merges
        // them into result.
        int saveCount = canvas.saveLayer(0, 0, width + 0, height + 0, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(this.maskBitmap, 0, 0, paint);

        int finalWidth = (int) (width * scale);

        int midHeight = height / 2;
        int halfHeaderHeight = scaledHeaderHeight / 2;

        // With width 200, scale 0.9 and padding 8, the header is 188 wide and starts at 6, and the
        // hole is 180 wide and starts at 10, giving a 4 px ring.
        contentX = (width - (finalWidth + padding)) / 2;

        canvas.drawBitmap(headerBitmap, contentX, midHeight - halfHeaderHeight - padding/2, paint);

        // This local shadows the field, so the hole starts padding/2 to the right of the header.
        int contentX = (width - finalWidth) / 2;

        // ritaglia la forma arrotondata dall'header
        paint.setXfermode(dstOutMode);

        // DST_OUT clears both background and header wherever the shape is opaque, leaving a
        // transparent track.
        canvas.drawBitmap(roundedBitmap, contentX, midHeight - halfHeaderHeight, paint);
        // Reset so the shared paint draws normally on the next render.
        paint.setXfermode(null);

        canvas.restoreToCount(saveCount);



        return result;

    }

    public int getScaledWidth(){
        return scaledWidth;
    }

    /**
     * Left edge of the padded header, written by render; it is 0 until render is first called.
     */
    public int getContentX(){
        return contentX;
    }

    /**
     * Includes padding, unlike scaledHeaderHeight.
     */
    public int getHeaderHeight(){
        return headerHeight;
    }

}
