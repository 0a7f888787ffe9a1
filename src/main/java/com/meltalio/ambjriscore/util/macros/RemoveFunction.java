package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.storage.Storage;
import com.meltalio.ambjriscore.util.macro.storage.StorageMode;
import com.meltalio.ambjriscore.util.params.store.AbstractParamSource;

/**
 * Script function "remove": takes a scope code and a key, and takes that key out of the owner's
 * store for that scope.
 */
public class RemoveFunction extends AbstractFormField<Boolean, BooleanItem> {

    protected static final String ACTIVE_TOKEN = "remove";

    protected static final int ARG_COUNT = 2;

    protected ButtonItem<?> firstArg;

    protected ButtonItem<?> secondaryValue;

    /**
     * Constructor for this {@link AbstractFormField}.
     *
     * @param context     the GUI object handed to the base operation.
     * @param serializedValues       the serialized parameters of the function.
     */
    public RemoveFunction(FormBuilder context, FormField type,
                          ButtonItem<?>... serializedValues) {
        super(ACTIVE_TOKEN, ARG_COUNT, context, type, serializedValues);
    }

    @Override
    protected void onInit() {
        // Arguments stay unbound unless hasMultiple() holds, so readArguments would then hit null
        // fields.
        if (hasEnoughValues()) {
            // Argument order is scope first, key second, the reverse of the field names.
            secondaryValue = values[0];
            this.firstArg = values[1];
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        value = null;
        // scope code; falls back to the volatile scope when the argument is not a number
        int live = StorageMode.Volatile.getCode();
        // Any parse failure, including a null value, is swallowed so the volatile scope is used;
        // "2" gives scope code 2.
        try {
            live = Integer.parseInt(secondaryValue.getValue());
        } catch (Exception ex) {
        }
        // The true flag is passed on every call, whatever the scope.
        Storage params = AbstractParamSource.create(StorageMode.fromCode(live), builder, true);
        value = new BooleanItem();
        // The holder carries whatever the store's remove returns for the key.
        value.setValue(params.remove(firstArg.getValue()));
    }
}
