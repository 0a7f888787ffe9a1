package com.meltalio.ambjriscore.gui.checkbox;

/**
 * Rappresenta la View del widget Remember Me
 */
public class RememberMeView extends CheckBoxWidget {


    /**
     * Costruttore di {@code RememberMeView}
     *
     * @param textKey il label della action
     */
    public RememberMeView(String textKey) {
        super(textKey);
        // Identifies this action as the remember-me widget. It overrides whatever value the
        // superclass constructor left.
        this.textKey = "widget_rememberme";
    }


    /** Styles the view as the remember-me widget (the decorator's {@code decorate}). */
    public android.view.View applyTo(android.view.View view) {
        return decorate(view);
    }
}
