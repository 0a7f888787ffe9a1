package com.meltalio.ambjriscore.gui.events;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;

import java.util.List;

/**
 * Runs the event rows of a dictionary reply: each row that names an action sends it through the
 * form, as a button of the page would.
 */
public class EventDispatcher {

    private final FormBuilder form;

    public EventDispatcher(FormBuilder form) {
        this.form = form;
    }

    public void dispatch(int fieldId, List<FormField> events) {
        if (form == null || events == null) {
            return;
        }
        for (FormField event : events) {
            if (event.getAction() != null && !"".equals(event.getAction())) {
                boolean overview = "enable".equals(event.getOverview());
                form.sendDefaultRequest(event.getActionParams(), overview, event.getAction(), event.getMethod(),
                        event.getListDisablingValidationFields());
            }
        }
    }
}
