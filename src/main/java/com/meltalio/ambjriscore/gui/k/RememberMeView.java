package com.meltalio.ambjriscore.gui.k;

/**
 * Rappresenta la View del widget Remember Me
 */
public class RememberMeView extends ActionView {


    /**
     * Costruttore di {@code RememberMeView}
     *
     * @param textKey il label della action
     */
    public RememberMeView(String textKey) {
        super(textKey);
        // Identifies this action as the remember-me widget. It overrides whatever value the
        // superclass constructor left.
        actionKey = "widget_rememberme";
    }


}
