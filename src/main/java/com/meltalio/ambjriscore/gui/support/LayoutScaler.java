package com.meltalio.ambjriscore.gui.support;

import com.meltalio.ambjriscore.util.AppSettings;

/**
 * Width cap of a widget on its page; a full-screen widget lifts the cap to the screen width.
 */
public class LayoutScaler {

    private int maxWidth;

    public LayoutScaler(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void applyScale() {
        maxWidth = AppSettings.size;
    }

    public int getMaxWidth() {
        return maxWidth;
    }
}
