package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.storage.Storage;
import com.meltalio.ambjriscore.util.macro.storage.StorageMode;
import com.meltalio.ambjriscore.util.params.store.AbstractParamSource;

/**
 * Macro command "set": writes a variable into a store chosen by scope, and its result cell holds
 * the Boolean returned by the store's assign.
 */
public class SetCommand extends AbstractFormField<Boolean, BooleanItem> {

    protected static final String STANDARD_NAME = "set";
    protected static final int ARG_COUNT = 3;
    protected ButtonItem<?> valueArg;
    protected ButtonItem<?> nameArg;
    protected ButtonItem<?> scopeArg;
    protected Storage store;

    public SetCommand(FormBuilder formBuilder, FormField kind, ButtonItem<?>... settings) {
        super(STANDARD_NAME, ARG_COUNT, formBuilder, kind, settings);
    }

    @Override
    protected void onInit() {
        if (hasEnoughValues()) {
            ButtonItem<?>[] args = values;
            // Argument order is scope code, then name, then value.
            scopeArg = args[0];
            nameArg = args[1];
            valueArg = args[2];
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        value = null;
        // Volatile is the fallback scope: any parse failure, including a null or non-numeric first
        // argument, leaves this code in place.
        int scopeCode = StorageMode.Volatile.getCode();
        try {
            scopeCode = Integer.parseInt(scopeArg.getValue());
        } catch (Exception ex) {
        }
        // The store is kept in the inherited field, so later reads use the same scope as this
        // write.
        final boolean flag = (store = AbstractParamSource.create(StorageMode.fromCode(scopeCode), builder, true))
                .save(valueArg, nameArg.getValue());
        // Setting $ACTIVE_USER to "0" pauses the monitor
        if ("$ACTIVE_USER".equals(nameArg.getValue()) && "0".equals(valueArg.getValue())) {
            AppSettings.pauseMonitor(App.getAppContext());
        }
        // Result stays null until the assign succeeds, so a thrown exception leaves no stale
        // value.
        value = new BooleanItem();
        ((BooleanItem) value).setValue(flag);
    }
}
