/*
 * Turns a button item into a dialog request by passing the button's label, action, method,
 * parameters, overview flag and disabling-validation fields to the form builder's showDialog.
 */
package com.meltalio.ambjriscore.gui.util;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.data.model.ButtonItem;

import java.util.ArrayList;

public class ButtonActionHandler {

    public static final String CLASS_NAME = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";
    private FormBuilder panel;
    private ButtonItem button;

    public ButtonActionHandler(FormBuilder fb, ButtonItem button) {
        this.button = button;
        this.panel = fb;
    }

    public void execute() {
        // A null button or a blank, whitespace-only label leaves execute with no effect.
        if (button != null) {
            final String label = button.getLabel();
            if (label != null && !"".equals(label.trim())) {
                final String action = button.getAction();
                final String method = button.getMethod();
                final ArrayList<String> listParam = button.getActionParams();
                // True only for the exact, case-sensitive value "enable".
                final boolean overviewBinded = (button.getOverview() != null && "enable".equals(button.getOverview()));
                // The form builder is used without a null check, so it must have been given to the
                // constructor.
                panel.showDialog(false, label, "0", null, button, action, listParam, overviewBinded, method, 0, null, button.getListDisablingValidationFields());
            }
        }
    }

}
