package com.meltalio.ambjriscore.scan.barcodeScanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The camera preview of the scanner (a SurfaceView that fills the view) with a square frame
 * drawn over it and the area outside the frame masked.
 */
public class CodeScannerView extends FrameLayout {

    private final SurfaceView previewView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private float frameSize = 0.75f;

    public CodeScannerView(@NonNull Context context) {
        this(context, null);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        previewView = new SurfaceView(context);
        addView(previewView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x77000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
    }

    /** Side of the square frame as a fraction (0..1] of the smaller side of the view. */
    public void setFrameSize(float size) {
        if (size <= 0f || size > 1f) {
            throw new IllegalArgumentException("Frame size must be in (0, 1]");
        }
        frameSize = size;
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    @NonNull
    SurfaceHolder getPreviewHolder() {
        return previewView.getHolder();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float side = Math.min(width, height) * frameSize;
        float left = (width - side) / 2f;
        float top = (height - side) / 2f;
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, width, height, Path.Direction.CW);
        maskPath.addRect(left, top, left + side, top + side, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
