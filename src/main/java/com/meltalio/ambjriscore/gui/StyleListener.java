/*
 * Declares one no-argument callback, onStylesChanged, for style-change notifications.
 */
package com.meltalio.ambjriscore.gui;

public interface StyleListener {
    void onStylesChanged();
}
