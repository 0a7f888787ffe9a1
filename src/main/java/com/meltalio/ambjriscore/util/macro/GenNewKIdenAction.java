package com.meltalio.ambjriscore.util.macro;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.ActionParams;
import com.meltalio.ambjriscore.util.chhtx24chhtx24sxi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9.AesCipher;
import com.meltalio.ambjriscore.util.crypto.DerivedKey;
import com.meltalio.ambjriscore.util.macro.request.KeyRequest;
import com.meltalio.ambjriscore.util.macro.request.TokenRequest;
import com.meltalio.ambjriscore.util.macro.request.TokenRequestImpl;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;

import java.util.UUID;

/**
 * Macro action that generates a random UUID, encrypts the key derived from it and, on success,
 * returns that ciphertext and puts the UUID under "iden".
 */
public class GenNewKIdenAction extends BaseAction<String, com.meltalio.ambjriscore.util.macro.value.StringValue> {
    protected static final int DEVICE_TOKEN = 0;
    protected static final String ACTION_NAME = "gen_new_k_iden";

    public GenNewKIdenAction(FormBuilder formBuilder, ActionParams.Params o, com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue<?>... params) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, o, params);
    }

    @Override
    protected com.meltalio.ambjriscore.util.macro.value.StringValue createResult() {
        return new com.meltalio.ambjriscore.util.macro.value.StringValue();
    }

    @Override
    protected void execute() {
        // The result is reset on every run, so a failed encryption leaves it empty and not holding
        // a previous value.
        result = new com.meltalio.ambjriscore.util.macro.value.StringValue();
        TokenRequest request = new TokenRequestImpl(formBuilder.getActivity(), false, formBuilder);
        UUID uuid = UUID.randomUUID();
        MacroValue<String> uuidMv = new com.meltalio.ambjriscore.util.macro.value.StringValue();
        uuidMv.setValue(uuid.toString());
        DerivedKey derivedKey = DerivedKey.derive(uuid);
        KeyRequest keyRequest = new KeyRequest(formBuilder.getActivity(), false, formBuilder);
        MacroValue holder = keyRequest.build();
        String iden = null;
        AesCipher cipher = new AesCipher();
        try {
            // A null holder means no key was obtained; iden stays null and nothing is stored.
            if (holder != null) {
                //cifra la chiave derivata dall'uuid con la chiave ottenuta dalla richiesta
                iden = cipher.encrypt(derivedKey.toString(), (byte[]) holder.getKeyBytes());
            }
        } catch (Exception e) {
            // Any encryption failure is treated the same as a missing key: no value and no request
            // entry.
            iden = null;
        }
        // The UUID is put into the request only once encryption succeeded, so a stored "iden"
        // always has a matching returned ciphertext.
        if (iden != null) {
            request.put(uuidMv, "iden");
            ((com.meltalio.ambjriscore.util.macro.value.StringValue) result).setValue(iden);
        }
    }
}
