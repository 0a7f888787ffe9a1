package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.invocation.InvocationMode;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.actions.macro.MacroCommand;
import com.meltalio.ambjriscore.util.actions.macro.MacroReader;
import com.meltalio.ambjriscore.util.actions.macro.MacroSession;

/**
 * Class used for publishing the actionName confirm_iden
 */
public class ConfirmIden extends ActionMethod<Boolean, ParamsHolder.BooleanResult> {
    /** The method default id */
    protected static final int DEFAULT_ID = 0;
    /** The action name identified for this method */
    protected static final String ACTION_NAME = "confirm_iden";

    public ConfirmIden(FormBuilder builder, InvocationMode mode, ParamsHolder.MacroValue<?>... values) {
        super(ACTION_NAME, DEFAULT_ID, builder, mode, values);
    }

    @Override
    protected ParamsHolder.BooleanResult createResult() {
        return new ParamsHolder.BooleanResult();
    }

    @Override
    protected void execute() {
        // A fresh result is made on each run; it keeps no value unless an "iden" value is read.
        result = new ParamsHolder.BooleanResult();
        final MacroReader command = new MacroCommand(macroContext.getSource(), false, macroContext);
        new ParamsHolder.StringResult();

        // The value is read through a MacroCommand, while the check below goes through a separate
        // MacroSession on the same source and context.
        final ParamsHolder.MacroValue value = command.readValue("iden"); //$NON-NLS-1$
        final MacroSession session = new MacroSession(macroContext.getSource(), false, macroContext);
        // With no "iden" value, verify is never called and the result's value is never set, so it
        // is not reported as false.
        if (value != null) {
            boolean confirmed = session.verify(value, "iden"); //$NON-NLS-1$
            ((ParamsHolder.BooleanResult) result).setValue(confirmed);
        }
    }

}
