package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

/**
 * Class used for publishing the actionName confirm_iden
 */
public class ConfirmIden extends AbstractFormField<Boolean, BooleanItem> {
    /** The method default id */
    protected static final int DEFAULT_ID = 0;
    /** The action name identified for this method */
    protected static final String ACTION_NAME = "confirm_iden";

    public ConfirmIden(FormBuilder builder, FormField mode, ButtonItem<?>... values) {
        super(ACTION_NAME, DEFAULT_ID, builder, mode, values);
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        // A fresh result is made on each run; it keeps no value unless an "iden" value is read.
        value = new BooleanItem();
        final CachedParamSource command = new CachedParamSource(builder.getActivity(), false, builder);

        // The new identity is read from the variables, and confirmed by saving it in the encrypted
        // store.
        final ButtonItem iden = command.load("iden"); //$NON-NLS-1$
        final ServerKeyStorage session = new ServerKeyStorage(builder.getActivity(), false, builder);
        // With no "iden" value, save is never called and the result's value is never set, so it
        // is not reported as false.
        if (iden != null) {
            boolean confirmed = session.save(iden, "iden"); //$NON-NLS-1$
            ((BooleanItem) value).setValue(confirmed);
        }
    }

}
