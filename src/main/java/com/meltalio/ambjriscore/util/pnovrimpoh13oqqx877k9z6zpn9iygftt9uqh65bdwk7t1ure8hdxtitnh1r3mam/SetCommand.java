package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.engine.command.CommandKind;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.ValueCell;
import com.meltalio.ambjriscore.util.macro.variables.VariableScope;
import com.meltalio.ambjriscore.util.macro.variables.VariableStore;

/**
 * Macro command "set": writes a variable into a store chosen by scope, and its result cell holds
 * the Boolean returned by the store's assign.
 */
public class SetCommand extends MacroCommand<Boolean, ValueCell> {

    protected static final String STANDARD_NAME = "set";
    protected static final int ARG_COUNT = 3;
    protected MacroValue<?> ACTIVE_TOKEN;
    protected MacroValue<?> DEVICE_TOKEN;
    protected MacroValue<?> keyArg;

    public SetCommand(FormBuilder formBuilder, CommandKind kind, MacroValue<?>... settings) {
        super(STANDARD_NAME, ARG_COUNT, formBuilder, kind, settings);
    }

    @Override
    protected void readArguments() {
        if (hasArgs()) {
            MacroValue<?>[] args = settings;
            // Argument order is scope code, then name, then value; the fields keep this order
            // despite their names.
            keyArg = args[0];
            DEVICE_TOKEN = args[1];
            ACTIVE_TOKEN = args[2];
        }
    }

    @Override
    protected ValueCell createValue() {
        return new ValueCell();
    }

    @Override
    protected void execute() {
        result = null;
        // Volatile is the fallback scope: any parse failure, including a null or non-numeric first
        // argument, leaves this code in place.
        int count = VariableScope.Volatile.getCode();
        try {
            count = Integer.parseInt(keyArg.getValue());
        } catch (Exception ex) {
        }
        // The store is kept in the inherited field, so later reads use the same scope as this
        // write.
        final boolean flag = (store = VariableStore.forScope(VariableScope.fromCode(count), owner, true))
                .assign(ACTIVE_TOKEN, DEVICE_TOKEN.getValue());
        // Setting $ACTIVE_USER to "0" pauses the monitor
        if ("$ACTIVE_USER".equals(DEVICE_TOKEN.getValue()) && "0".equals(ACTIVE_TOKEN.getValue())) {
            AppSettings.pauseMonitor(App.getAppContext());
        }
        // Result stays null until the assign succeeds, so a thrown exception leaves no stale
        // value.
        result = new ValueCell();
        ((ValueCell) result).setValue(flag);
    }
}
