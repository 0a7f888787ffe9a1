/*
 * Creates a fresh identifier when the form field is validated. A random UUID is turned into a key,
 * and that key's text is encrypted with a key obtained from ServerKeyStorage. The ciphertext
 * becomes the field's string value, while the UUID text is saved through CachedParamSource.
 */
package com.meltalio.ambjriscore.util.macro;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.crypto.UuidKey;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;
import com.meltalio.ambjriscore.util.macro.values.ServerKey;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

import java.util.UUID;

public class GenNewKIdenAction extends AbstractFormField<String, StringItem> {
    protected static final int DEVICE_TOKEN = 0;
    protected static final String ACTION_NAME = "gen_new_k_iden";

    public GenNewKIdenAction(FormBuilder formBuilder, FormField o, ButtonItem<?>... params) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, o, params);
    }

    @Override
    protected StringItem createDefault() {
        return new StringItem();
    }

    @Override
    protected void validateOrThrow() {
        // Reset first, so if no server key is returned or encryption fails, the field holds an
        // empty StringItem rather than an earlier result.
        value = new StringItem();
        CachedParamSource request = new CachedParamSource(builder.getActivity(), false, builder);
        UUID uuid = UUID.randomUUID();
        ButtonItem<String> uuidMv = new StringItem();
        uuidMv.setValue(uuid.toString());
        UuidKey derivedKey = UuidKey.fromUuid(uuid);
        ServerKeyStorage keyRequest = new ServerKeyStorage(builder.getActivity(), false, builder);
        ServerKey holder = keyRequest.createServerKey();
        String iden = null;
        SymmetricCrypter cipher = new SymmetricCrypter();
        try {
            if (holder != null) {
                //cifra la chiave derivata dall'uuid con la chiave ottenuta dalla richiesta
                iden = cipher.encrypt(derivedKey.toString(), (byte[]) holder.getKeyBytes());
            }
        } catch (Exception e) {
            // Any encryption failure is swallowed, and iden stays null, so nothing is saved and
            // the value stays empty.
            iden = null;
        }
        if (iden != null) {
            // Reached only on success. The plain UUID text, not the ciphertext, is stored under
            // the name "iden", and the field value receives the ciphertext.
            request.save(uuidMv, "iden");
            ((StringItem) value).setValue(iden);
        }
    }
}
