package com.meltalio.ambjriscore.util.tasks;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

/**
 * Task "update_idconv".
 * <p>
 * This task takes two arguments:<br>
 *  - the value whose resolved form is stored in {@link AppSettings#resolvedValue};<br>
 *  - the value passed to a new request under "id_conv".
 */
public class UpdateIdConvTask extends AbstractFormField<Boolean, BooleanItem> {

    protected static final String TASK_NAME = "update_idconv";
    protected static final int ARG_COUNT = 2;

    protected ButtonItem secondaryValue;
    protected ButtonItem primaryValue;

    public UpdateIdConvTask(FormBuilder formBuilder, FormField action, ButtonItem<?>... values) {
        super(TASK_NAME, ARG_COUNT, formBuilder, action, values);
    }

    @Override
    protected void onInit() {
        if (hasEnoughValues()) {
            // Arguments are positional: index 0 is resolved into the shared setting and index 1
            // goes to the request.
            primaryValue = values[0];
            secondaryValue = values[1];
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        // A new value is created on each run, so no earlier value carries over; this task always
        // reports true.
        value = new BooleanItem();
        // Pass the id_conv value to a new request
        ServerKeyStorage reqIdconv = new ServerKeyStorage(
                builder.getActivity(),
                false, builder);
        reqIdconv.save(secondaryValue, "id_conv");
        // This is a static field, so the value is visible app-wide and each run of this task
        // overwrites the previous one.
        AppSettings.resolvedValue = ButtonItem.resolveSerialized(builder, primaryValue);

        // set the task execution result value
        value.setValue(true);
    }
}
