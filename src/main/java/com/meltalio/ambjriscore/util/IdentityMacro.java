/*
 * Turns a stored identity into this field's string value. validateOrThrow loads the entry saved
 * under "iden", parses it as a UUID, encodes it with UuidKey and stores the encoded text.
 */
package com.meltalio.ambjriscore.util;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.UuidKey;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

import java.util.UUID;

public class IdentityMacro extends AbstractFormField<String, StringItem> {

    protected static final String ACTION_NAME = "get_iden";
    protected static final int DEVICE_TOKEN = 0;

    public IdentityMacro(FormBuilder formBuilder, FormField valueType, ButtonItem<?>... macroValues) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, valueType, macroValues);
    }

    @Override
    protected StringItem createDefault() {
        return new StringItem();
    }

    @Override
    protected void validateOrThrow() {
        // A new StringItem on every call means an earlier result is never carried over.
        value = new StringItem();
        ButtonItem<?> idValue = new ServerKeyStorage(builder.getActivity(), false, builder)
                .load("iden");
        UUID uuid;
        // A missing entry and text that is not a valid UUID both end as a null uuid, so fromUuid
        // is reached in every case.
        if (idValue != null) {
            try {
                uuid = UUID.fromString(idValue.getValue());
            } catch (IllegalArgumentException e) {
                uuid = null;
            }
        } else {
            uuid = null;
        }
        UuidKey encoded = UuidKey.fromUuid(uuid);
        // When fromUuid returns null, the field keeps the fresh StringItem with no value set.
        if (encoded != null) {
            value.setValue(encoded.toString());
        }
    }
}
