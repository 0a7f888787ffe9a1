/*
 * Reads a value from a storage backend chosen at validation time: the first argument selects the
 * storage mode by numeric code, and the second names the key. onInit has to run before
 * validateOrThrow so both operands are assigned. Validation then creates the store through
 * AbstractParamSource and loads the key into the result. For the scheme_params key in a
 * push-launched session, it also clears that entry after reading it.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.GenericItem;
import com.meltalio.ambjriscore.util.macro.storage.Storage;
import com.meltalio.ambjriscore.util.macro.storage.StorageMode;
import com.meltalio.ambjriscore.util.params.store.AbstractParamSource;

public class GetOperation
        extends AbstractFormField<Object, ButtonItem<Object>> {
    protected static final String OP_NAME = "get";
    protected static final int ARG_COUNT = 2;

    protected ButtonItem<?> keyOperand;
    protected ButtonItem<?> targetOperand;
    protected Storage store;

    public GetOperation(
            FormBuilder builder,
            FormField context,
            ButtonItem<?>... args) {
        super(OP_NAME, ARG_COUNT, builder, context, args);
    }

    @Override
    protected void onInit() {
        if (hasEnoughValues()) {
            final ButtonItem<?>[] operands = super.values;

            targetOperand = operands[0];
            keyOperand = operands[1];
        }
    }

    @Override
    protected void validateOrThrow() {
        // Cleared first so that a load that throws leaves no result from an earlier validation.
        super.value = null;
        // the volatile session id is used when the target is not a number
        int enabled = StorageMode.Volatile.getCode();
        try {
            // A target of "3" selects StorageMode.fromCode(3). Any value parseInt rejects, such as
            // "abc", keeps the volatile code, and the exception is ignored.
            enabled = Integer.parseInt(targetOperand.getValue());
        } catch (Exception e) {
        }

        store = AbstractParamSource.create(StorageMode.fromCode(enabled), builder, true);
        super.value = store.load(keyOperand.getValue());
        // a non-empty scheme_params entry is removed once it has been read
        if (keyOperand.getValue()
                .equals("scheme_params") && value != null && InitActivity.fromPush && !(store
                .load("scheme_params")
                .getValue() == null || store.load("scheme_params")
                .getValue()
                .isEmpty()))
            store.remove("scheme_params");
    }

    @Override
    protected ButtonItem<Object> createDefault() {
        // A GenericItem serves as the default value for this operation.
        return new GenericItem();
    }
}
