package com.meltalio.ambjriscore.util.image;

import android.graphics.drawable.Drawable;

/**
 * Callback for ImageLoader; slot tells the caller which image position the result belongs to.
 */
public interface ImageListener {

    /**
     * Mostra il placeholder quando l'immagine non è disponibile
     */
    default void showPlaceholder(int slot) {
    }

    /**
     * Se l'immagine è stata recuperata correttamente, la notifica a chi l'ha richiesta
     */
    void notifyImage(Drawable drawable, int slot);
}
