package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

/**
 * Class used for publishing the actionName get_server_key
 */
public class GetServerKey extends AbstractFormField<String, StringItem> {
    /** The method default id */
    protected static final int DEFAULT_ID = 0;
    /** The action name identified for this method */
    protected static final String ACTION_NAME = "get_server_key";

    /**
     * Passes the fixed action name and default id, so every instance publishes get_server_key.
     */
    public GetServerKey(FormBuilder builder, FormField mode, ButtonItem<?>... values) {
        super(ACTION_NAME, DEFAULT_ID, builder, mode, values);
    }

    @Override
    protected StringItem createDefault() {
        return new StringItem();
    }

    @Override
    protected void validateOrThrow() {
        // A fresh result is made on each run, so a missing key leaves an empty result rather than
        // the previous run's value.
        value = new StringItem();
        final ButtonItem key = new ServerKeyStorage(builder.getActivity(), false, builder)
                .createServerKey();
        // When createServerKey returns null the result stays unset.
        if (key != null) {
            ((StringItem) value)
                    .setValue(key.getValue());
        }
    }

}
