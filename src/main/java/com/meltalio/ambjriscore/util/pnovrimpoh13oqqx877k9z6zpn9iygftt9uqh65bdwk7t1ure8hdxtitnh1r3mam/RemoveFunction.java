package com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam;

import com.meltalio.ambjriscore.gui.GuiContext;
import com.meltalio.ambjriscore.script.core.OperationType;
import com.meltalio.ambjriscore.util.operation.storage.StorageRegistry;
import com.meltalio.ambjriscore.util.operation.storage.StorageScope;

/**
 * Script function "remove": takes a scope code and a key, and takes that key out of the owner's
 * store for that scope.
 */
public class RemoveFunction extends BaseOperation<Boolean, HasMap.ArgumentHolder> {

    protected static final String ACTIVE_TOKEN = "remove";

    protected static final int ARG_COUNT = 2;

    protected HasMap.MacroValue<?> firstArg;

    protected HasMap.MacroValue<?> secondaryValue;

    /**
     * Constructor for this {@link BaseOperation}.
     *
     * @param context     the GUI object handed to the base operation.
     * @param serializedValues       the serialized parameters of the function.
     */
    public RemoveFunction(GuiContext context, OperationType type,
                          HasMap.MacroValue<?>... serializedValues) {
        super(ACTIVE_TOKEN, ARG_COUNT, context, type, serializedValues);
    }

    @Override
    protected void bindArguments() {
        // Arguments stay unbound unless hasMultiple() holds, so readArguments would then hit null
        // fields.
        if (hasMultiple()) {
            // Argument order is scope first, key second, the reverse of the field names.
            secondaryValue = serializedValues[0];
            this.firstArg = serializedValues[1];
        }
    }

    @Override
    protected HasMap.ArgumentHolder createSection() {
        return new HasMap.ArgumentHolder();
    }

    @Override
    protected void readArguments() {
        result = null;
        // scope code; falls back to the volatile scope when the argument is not a number
        int live = StorageScope.Volatile.getCode();
        // Any parse failure, including a null value, is swallowed so the volatile scope is used;
        // "2" gives scope code 2.
        try {
            live = Integer.parseInt(secondaryValue.getValue());
        } catch (Exception ex) {
        }
        // The true flag is passed on every call, whatever the scope.
        params = StorageRegistry.getStore(StorageScope.fromCode(live), owner, true);
        result = new HasMap.ArgumentHolder();
        // The holder carries whatever the store's remove returns for the key.
        result.setValue(params.remove(firstArg.getValue()));
    }
}
