package com.meltalio.ambjriscore.util.tasks;

import com.meltalio.ambjriscore.engine.action.Action;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.tasks.request.Request;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.MacroValue;
import com.meltalio.ambjriscore.util.tasks.values.Result;

/**
 * Task "update_idconv".
 * <p>
 * This task takes two arguments:<br>
 *  - the value whose resolved form is stored in {@link AppSettings#resolvedValue};<br>
 *  - the value passed to a new request under "id_conv".
 */
public class UpdateIdConvTask extends AbstractTask<Boolean, Result> {

    protected static final String TASK_NAME = "update_idconv";
    protected static final int ARG_COUNT = 2;

    protected MacroValue secondaryValue;
    protected MacroValue primaryValue;

    public UpdateIdConvTask(FormBuilder formBuilder, Action action, MacroValue<?>... values) {
        super(TASK_NAME, ARG_COUNT, formBuilder, action, values);
    }

    @Override
    protected void parseArgs() {
        if (hasArgs()) {
            // Arguments are positional: index 0 is resolved into the shared setting and index 1
            // goes to the request.
            primaryValue = values[0];
            secondaryValue = values[1];
        }
    }

    @Override
    protected Result createResult() {
        return new Result();
    }

    @Override
    protected void execute() {
        // A new Result is created on each run, so no earlier value carries over; this task always
        // reports true.
        result = new Result();
        // Pass the id_conv value to a new request
        Request reqIdconv = new Request(
                formBuilder.getActivity(),
                false, formBuilder);
        reqIdconv.addValue(secondaryValue, "id_conv");
        // This is a static field, so the value is visible app-wide and each run of this task
        // overwrites the previous one.
        AppSettings.resolvedValue = MacroValue.resolveSerialized(formBuilder, primaryValue);

        // set the task execution result value
        result.setValue(true);
    }
}
