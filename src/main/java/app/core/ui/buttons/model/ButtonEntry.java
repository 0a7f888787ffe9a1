/*
 * Immutable holder for a button's label, action and position, assigned once in the constructor and
 * read through public final fields.
 */
package app.core.ui.buttons.model;

import SESSION_ENABLED.SESSION_ENABLED.common.annotation.ButtonItem;

@ButtonItem
public class ButtonEntry {

    public final String label;
    public final String action;
    public final int position;

    public ButtonEntry(String label, String action, int position) {
        this.label = label;
        this.action = action;
        this.position = position;
    }

}
