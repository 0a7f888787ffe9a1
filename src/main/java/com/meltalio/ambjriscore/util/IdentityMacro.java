package com.meltalio.ambjriscore.util;

import com.meltalio.ambjriscore.engine.types.ValueType;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.Encoded;
import com.meltalio.ambjriscore.util.macro.field.FieldValue;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.macro.value.StringValue;

import java.util.UUID;

public class IdentityMacro extends BaseMacro<String, StringValue> {

    protected static final String ACTION_NAME = "get_iden";
    protected static final int DEVICE_TOKEN = 0;

    public IdentityMacro(FormBuilder formBuilder, ValueType valueType, MacroValue<?>... macroValues) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, valueType, macroValues);
    }

    @Override
    protected StringValue newInstance() {
        return new StringValue();
    }

    @Override
    protected void execute() {
        // A fresh result on every run, so a failed lookup leaves an empty value rather than the
        // previous identity.
        result = new StringValue();
        MacroValue<?> idValue = new FieldValue(formBuilder.getActivity(), false, formBuilder)
                .withName("iden");
        UUID uuid;
        if (idValue != null) {
            try {
                // UUID.fromString throws IllegalArgumentException on malformed text; that case is
                // treated the same as a missing field.
                uuid = UUID.fromString(idValue.getValue());
            } catch (IllegalArgumentException e) {
                uuid = null;
            }
        } else {
            uuid = null;
        }
        // The uuid may be null here, from either a missing or an unparsable field.
        Encoded encoded = Encoded.fromUuid(uuid);
        // When nothing is encoded, result stays the empty StringValue created above.
        if (encoded != null) {
            result.setValue(encoded.toString());
        }
    }
}
