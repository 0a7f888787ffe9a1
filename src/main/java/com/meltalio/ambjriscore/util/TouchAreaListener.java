package com.meltalio.ambjriscore.util;

import android.view.MotionEvent;
import android.view.View;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;

/**
 * classe che gestisce il touch su una componente in base al fatto che la maschera è modificabile o meno
 *
 */
public class TouchAreaListener implements View.OnTouchListener {

    /**
     * nome della classe
     */
    public static final String TAG = TouchAreaListener.class.getSimpleName();
    /**
     * area touchata
     */
    private final FormField touchArea;
    /**
     * maschera a cui appartiene l'area
     */
    private FormBuilder controller;

    /**
     * costruttore
     * @param aController {@link FormBuilder}
     * @param pTouchArea {@link #touchArea}
     */
    public TouchAreaListener(FormBuilder aController, FormField pTouchArea) {
        touchArea = pTouchArea;
        controller = aController;
    }

    /**
     * @param v {@link View}
     * @param event {@link MotionEvent}
     * @return {@code false} se la maschera a cui appartiene l'area è modificabile, altrimenti {@code true}: tutti gli eventi di touch vengono consumati
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // recupero le posizioni x, y della view quando interagisco
        event.getX();
        event.getY();

        // controllo il layer se e' editabile allorta non faccio nulla
        boolean editable = controller.checkEditable(touchArea);
        // On a form that cannot be edited, every touch is consumed so the views underneath never
        // react. The message is shown only when the gesture ends or is cancelled.
        if (!editable) {
            // permette il consumo di tutti i tocchi
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                controller.showNotEditableMessage();
                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                controller.showNotEditableMessage();
                return true;
            }
        }

        // Editable areas return false so the event passes on to the normal view handling.
        // Non-editable areas with other actions are still consumed.
        return !editable;
    }
}
