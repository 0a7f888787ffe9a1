package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.engine.operation.Context;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.macro.session.SessionHelper;
import com.meltalio.ambjriscore.util.macro.session.Sessions;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.StoredValue;

/**
 * Reads one entry from a session store chosen by the first operand, keyed by the second operand.
 */
public class GetOperation
        extends BaseOperation<Object, MacroValue<Object>> {
    protected static final String OP_NAME = "get";
    protected static final int ARG_COUNT = 2;

    protected MacroValue<?> keyOperand;
    protected MacroValue<?> targetOperand;

    public GetOperation(
            FormBuilder builder,
            Context context,
            MacroValue<?>... args) {
        super(OP_NAME, ARG_COUNT, builder, context, args);
    }

    @Override
    protected void bindArguments() {
        if (hasArgs()) {
            final MacroValue<?>[] operands = super.arguments;

            targetOperand = operands[0];
            keyOperand = operands[1];
        }
    }

    @Override
    protected void evaluate() {
        super.result = null;
        // the volatile session id is used when the target is not a number
        int enabled = Sessions.Volatile.SESSION_ENABLED();
        // Any parse failure, including a null target value, is swallowed and leaves the fallback
        // in place.
        try {
            enabled = Integer.parseInt(targetOperand.getValue());
        } catch (Exception e) {
        }

        // The store is opened for the chosen session id before the lookup, and the result is
        // whatever entry that key holds.
        store = SessionHelper.openStore(Sessions.forId(enabled), builder, true);
        super.result = store.getEntry(keyOperand.getValue());
        // a non-empty scheme_params entry is removed once it has been read
        if (keyOperand.getValue()
                .equals("scheme_params") && result != null && InitActivity.fromPush && !(store
                .getEntry("scheme_params")
                .getValue() == null || store.getEntry("scheme_params")
                .getValue()
                .isEmpty()))
            store.remove("scheme_params");
    }

    @Override
    protected MacroValue<Object> createResult() {
        return new StoredValue();
    }
}
