package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.invocation.InvocationMode;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.actions.macro.MacroSession;

/**
 * Class used for publishing the actionName get_server_knop
 */
public class GetServerKnop extends ActionMethod<String, ParamsHolder.StringResult> {
    /** The method default id */
    protected static final int DEFAULT_ID = 0;
    /** The action name identified for this method */
    protected static final String ACTION_NAME = "get_server_knop";

    /**
     * Passes the fixed action name and default id, so every instance publishes get_server_knop.
     */
    public GetServerKnop(
            FormBuilder builder, InvocationMode mode, ParamsHolder.MacroValue<?>... values
    ) {
        super(ACTION_NAME, DEFAULT_ID, builder, mode, values);
    }

    @Override
    protected ParamsHolder.StringResult createResult() {
        return new ParamsHolder.StringResult();
    }

    @Override
    protected void execute() {
        // A fresh result is made on each run, so nothing from an earlier run carries over when no
        // value is read.
        result = new ParamsHolder.StringResult();
        ParamsHolder.MacroValue value = new MacroSession(macroContext.getSource(), false, macroContext)
                .readValue("knop");  //$NON-NLS-1$

        // When no "knop" value is found the result is left unset.
        if (value != null) {
            result
                    .setResult(value.getValue());
        }
    }

}
