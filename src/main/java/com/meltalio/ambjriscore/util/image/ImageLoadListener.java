package com.meltalio.ambjriscore.util.image;

/**
 * An image listener that wants to hear of failed loads: ImageLoader's placeholder call for a
 * slot reaches notifyImageError.
 */
public interface ImageLoadListener extends ImageListener {

    void notifyImageError(int idx);

    @Override
    default void showPlaceholder(int slot) {
        notifyImageError(slot);
    }
}
