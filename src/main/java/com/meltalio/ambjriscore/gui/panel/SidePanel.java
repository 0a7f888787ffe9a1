package com.meltalio.ambjriscore.gui.panel;

/**
 * A panel beside the page that shows theme-dependent content; it is refreshed when a new theme
 * has been loaded.
 */
public interface SidePanel {

    void refresh();
}
