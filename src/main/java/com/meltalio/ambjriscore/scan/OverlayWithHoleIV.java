package com.meltalio.ambjriscore.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;

/**
 * ImageView che oltre ad avere come sorgente l'immagine passata, aggiunge in sovra impressione un background in alpha, il dato di input
 * graficamente e' rappresentato tramite un quadrato.
 */
public class OverlayWithHoleIV extends AppCompatImageView {

    private static final String OVERLAY_COLOR = "#55000000"; // Colore costante del background semitrasparente
    private static final String HOLE_STROKE_COLOR = "#55ffffff";  // Colore costante del contorno del quadrato di input
    private Paint fillPaint;
    private Paint strokePaint;
    private RectF holeRect;  // Creazione della struttura rettangolare/quadrata
    private int cornerRadius; // Agisce sul "disegno" del quadrato, smussando il bordo e conferendo un aspetto di rettangolo a bordi arrotondati.

    public OverlayWithHoleIV(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Software layer is needed for PorterDuff CLEAR to punch a transparent hole instead of
        // drawing black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);// Parametro necessario nella creazione di questa nuova view, per il supporto alla trasparenza
    }

    /**
     * Disegna l'immagine tramite il parent, poi l'overlay semitrasparente con il quadrato
     * di input svuotato e il suo contorno.
     *
     * @see OverlayWithHoleIV#setupHole(double, double)
     *  @param canvas View
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No overlay is drawn until setupHole or setHoleRect has given a rectangle.
        if (holeRect != null) {
            // Background della view per rappresentare l'overlay rispetto al quadrato secondo i parametri costanti in OVERLAY_COLOR
            fillPaint.setXfermode(null);
            fillPaint.setColor(BaseTextStyle.parseColorOrTransparent(OVERLAY_COLOR));
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(fillPaint);

            // Quadrato (stilizzato) dell'input per acquisire bar o qr code
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, fillPaint);

            // Stroke (Tratto)
            canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, strokePaint);


        }
    }

    /**
     * fillPaint and strokePaint are created only by setupHole; if this is called first, onDraw
     * finds them null.
     */
    public void setHoleRect(RectF rect, int cRadius) {

        holeRect = rect;
        cornerRadius = cRadius;

        postInvalidate(); // Comunicazione al sistema che la view ha bisogno di essere "raffestata/ridisegnata"
    }


    /**
     * Crea un nuovo quadrato stilizzato che ha un dinamismo nella grandezza sia al variare
     * dell'orientamento che della grandezza dello schermo del cellulare.
     *
     * @param width viewAreaWidth
     * @param height viewAreaHeight
     */
    public void setupHole(double width, double height) {

        // Impostazione dei valori che definiscono i rettangoli/quadrati
        holeRect = new RectF();
        // The hole is a square 70% of the width, centred on both axes; for 1000x2000 it spans
        // 150-850 by 650-1350.
        holeRect.left = (int) (width * 0.15);
        holeRect.top = (int) ((height / 2) - (width * 0.7 / 2));
        holeRect.right = (int) (width * 0.85);
        holeRect.bottom = holeRect.top + (int) (width * 0.7);

        cornerRadius = 50; // Raggio di arrotondamento

        // bindig delle proprieta del paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(BaseTextStyle.parseColorOrTransparent(HOLE_STROKE_COLOR));
        strokePaint.setStrokeWidth(1);

        // Tell Android that the view needs to be re-rendered.
        postInvalidate();
    }

}
