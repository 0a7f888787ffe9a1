package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.ability.Ability;
import com.meltalio.ambjriscore.actions.core.Action;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.macros.storage.Storage;
import com.meltalio.ambjriscore.util.macros.value.BooleanHolder;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.AppServices;

/**
 * Macro that yields a Boolean, held in a BooleanHolder, and clears the stored token when
 * initialized.
 */
public class KABI_TOKEN extends Macro<Boolean, BooleanHolder> {
    protected static final String NAME = "rmnoel";
    protected static final int DEVICE_TOKEN = 0;

    public KABI_TOKEN(FormBuilder formBuilder, Action action, MacroValue<?>... values) {
        super(NAME, DEVICE_TOKEN, formBuilder, action, values);
    }

    @Override
    protected BooleanHolder createHolder() {
        return new BooleanHolder();
    }

    @Override
    protected void initialize(){
        // A fresh holder is created here rather than through createHolder().
        holder = new BooleanHolder();

        // Drop the stored token, reset, then report success
        (new Storage(formBuilder.getActivity(), false, formBuilder)).remove(AppServices.ParamsHolder.TOKEN);
        // Ability.reset() runs only after the token is removed from storage.
        Ability.reset();
        // The result is always TRUE, since the removal reports no outcome here.
        holder.setValue(Boolean.TRUE);
    }
}
