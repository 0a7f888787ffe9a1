/*
 * Draws a checkbox icon as a square bitmap whose side is 45 scaled by AppSettings.scale. Each
 * render call rebuilds a rounded-square outline and, when checked, also builds a filled rounded
 * square and a two-stroke tick, then stacks them onto a new bitmap inside an offscreen layer.
 * Colors come from the ButtonItem when it and the given color are non-null; otherwise each Paint
 * keeps its default color. Outline and fill share one corner radius, which
 * BaseTextStyle.basePadding replaces whenever it is positive.
 */
package com.meltalio.ambjriscore.gui.checkbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.util.AppSettings;

public class ToggleIconRenderer {
    /**
     * Side length in pixels of every bitmap made here; with scale 2 it becomes 90.
     */
    private int size = 45;
    /**
     * Gap between the bitmap edge and the rounded rectangle; with size 90 it is 10, with size 50
     * it is 5.
     */
    private float inset = 0.0F;
    private ButtonItem settings;
    private Bitmap borderBitmap;
    private Bitmap tickBitmap;
    private Bitmap buttonsBitmap;
    private Paint bitmapPaint;

    public ToggleIconRenderer(ButtonItem settings) {
        if (settings != null) {
            this.settings = settings;
        }
        // The cast truncates, so scale 1.5 gives 67, not 67.5.
        size = (int) (45 * AppSettings.scale);
        // integer division before widening to float
        inset = size / 9;
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(false);
    }

    private Bitmap createBorderBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        if (settings != null)
            if (settings.getBorderColor() != null)
                borderPaint.setColor(BaseTextStyle.parseColorOrTransparent(settings.getBorderColor()));
        borderPaint.setStrokeWidth(2);
        // Defaults to size / 4.5 in floating point, so size 90 gives 20.
        float radius = (float) (size / 4.5);
        if (BaseTextStyle.basePadding > 0)
            radius = BaseTextStyle.basePadding;
        // Rectangle inset on all sides by inset, so with size 90 it spans 10 to 80.
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        canvas.drawRoundRect(oval, radius, radius, borderPaint);
        return bitmap;
    }

    private Bitmap createTickBitmap() {
        Bitmap tick = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tick);
        Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        if (settings != null)
            if (settings.getTickBackgroundColor() != null)
                tickPaint.setColor(BaseTextStyle.parseColorOrTransparent(settings.getTickBackgroundColor()));
        tickPaint.setStrokeWidth(FormBuilder.dpToPx(3));
        // Short stroke of the tick; for size 90 it runs from (22.5, 36) down to (45, 63), where
        // the long stroke starts.
        canvas.drawLine(size * 0.25f, size * 0.4f, size * 0.5f, size * 0.7f, tickPaint);
        // The long stroke climbs to x = 0.95 of the size, past the inset right edge of the
        // outline.
        canvas.drawLine(size * 0.5f, size * 0.70f, size * 0.95f, size * 0.25f, tickPaint);
        return tick;
    }

    private Bitmap createButtonsBitmap() {
        Bitmap buttons = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(buttons);
        Paint buttonsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonsPaint.setStyle(Paint.Style.FILL);
        buttonsPaint.setStrokeJoin(Paint.Join.ROUND);
        if (settings != null)
            if (settings.getButtonsBackgroundColor() != null)
                buttonsPaint.setColor(BaseTextStyle.parseColorOrTransparent(settings.getButtonsBackgroundColor()));
        float radius = (float) (size / 4.5);
        if (BaseTextStyle.basePadding > 0)
            radius = BaseTextStyle.basePadding;
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        canvas2.drawRoundRect(oval, radius, radius, buttonsPaint);
        return buttons;
    }

    /**
     * Returns a new bitmap on each call; tickBitmap and buttonsBitmap are replaced only when
     * checked is true.
     */
    public Bitmap render(boolean checked) {
        borderBitmap = createBorderBitmap();
        Bitmap finalIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalIcon);
        int layer = canvas.saveLayer(0, 0, size, size, null, Canvas.ALL_SAVE_FLAG);
        if (checked) {
            tickBitmap = createTickBitmap();
            buttonsBitmap = createButtonsBitmap();
            // Order matters: fill first, then the outline over its edge, then the tick on top.
            canvas.drawBitmap(buttonsBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(borderBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(tickBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(borderBitmap, 0, 0, bitmapPaint);
        }
        // pop layer
        canvas.restoreToCount(layer);
        return finalIcon;
    }

    /**
     * Equals the width and height of every bitmap that render returns.
     */
    public int getSize() {
        return size;
    }
}
