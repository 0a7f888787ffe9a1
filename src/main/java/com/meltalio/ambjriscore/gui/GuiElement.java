package com.meltalio.ambjriscore.gui;

/**
 * A widget the page engine builds for a field and keeps by its view: it can be flipped, and it
 * shows its field's value and editable state again after the model changed. A widget overrides
 * what it supports; the others do nothing.
 */
public interface GuiElement {

    /** Flips a two-state widget without starting its action. */
    default void toggle() {
    }

    /** Shows the field's value, editable state and visibility again. */
    default void refresh() {
    }

    /** Shows the field's check state and editable state again. */
    default void refreshFieldState() {
    }
}
