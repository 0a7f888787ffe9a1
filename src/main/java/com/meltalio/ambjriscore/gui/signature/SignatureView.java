package com.meltalio.ambjriscore.gui.signature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.meltalio.ambjriscore.gui.FormBuilder;

/**
 * The signature pad: a finger draws strokes in the signature colour over the background colour.
 * While a stroke is drawn the form does not scroll (its scroll state is restored on release).
 * getImage gives the pad as a bitmap, clear wipes it.
 */
public class SignatureView extends View {

    private final FormBuilder formBuilder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int bgColor = Color.WHITE;
    private boolean scrollWasEnabled = true;

    public SignatureView(Activity activity, FormBuilder formBuilder) {
        super(activity);
        this.formBuilder = formBuilder;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(FormBuilder.dpToPx(3));
        setBackgroundColor(bgColor);
    }

    public void setBgColor(int color) {
        bgColor = color;
        setBackgroundColor(color);
    }

    public void setSigColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    /** The pad as drawn now: the background colour and the strokes, at the view's size. */
    public Bitmap getImage() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (formBuilder != null) {
                    scrollWasEnabled = formBuilder.isScrollEnabled();
                    formBuilder.setScrollEnabled(false);
                }
                path.moveTo(x, y);
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // fall through: the form scrolls again
            case MotionEvent.ACTION_CANCEL:
                if (formBuilder != null) {
                    formBuilder.setScrollEnabled(scrollWasEnabled);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
