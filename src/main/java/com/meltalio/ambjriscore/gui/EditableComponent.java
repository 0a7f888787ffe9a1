package com.meltalio.ambjriscore.gui;

/** A field view that can re-check whether it is editable and redraw itself accordingly. */
public interface EditableComponent {

    void refreshEditable();
}
