package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.ability.Ability;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.config.keys.Constants;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

/**
 * Macro that yields a Boolean, held in a BooleanItem, and clears the stored token when
 * initialized.
 */
public class KABI_TOKEN extends AbstractFormField<Boolean, BooleanItem> {
    protected static final String NAME = "rmnoel";
    protected static final int DEVICE_TOKEN = 0;

    public KABI_TOKEN(FormBuilder formBuilder, FormField action, ButtonItem<?>... values) {
        super(NAME, DEVICE_TOKEN, formBuilder, action, values);
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow(){
        // A fresh value is created here rather than through createDefault().
        value = new BooleanItem();

        // Drop the stored token, reset, then report success
        (new CachedParamSource(builder.getActivity(), false, builder)).remove(Constants.OP_NAME);
        // Ability.reset() runs only after the token is removed from storage.
        Ability.reset();
        // The result is always TRUE, since the removal reports no outcome here.
        value.setValue(Boolean.TRUE);
    }
}
