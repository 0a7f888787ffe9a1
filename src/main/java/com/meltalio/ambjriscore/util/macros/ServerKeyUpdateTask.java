/*
 * Re-keys locally stored server data. It decrypts a new key from one form value using the
 * currently stored server key, re-encrypts a second value from the old key to the new one, saves
 * that result and then stores the new key. validateOrThrow depends on the two fields set in
 * onInit, and the Boolean value is set to true only if every step finishes without throwing.
 */
package com.meltalio.ambjriscore.util.macros;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

public class ServerKeyUpdateTask extends AbstractFormField<Boolean, BooleanItem> {

    protected static final String TASK_NAME = "update_server_key";
    protected static final int TASK_VERSION = 2;

    protected ButtonItem thirdValue;
    protected ButtonItem secondaryValue;

    public ServerKeyUpdateTask(FormBuilder formBuilder, FormField owner, ButtonItem<?>... values) {
        super(TASK_NAME, TASK_VERSION, formBuilder, owner, values);
    }

    @Override
    protected void onInit() {
        if (hasEnoughValues()) {
            // values[0] supplies the payload to re-encrypt and values[1] supplies the encrypted
            // new key; with too few values both fields stay null.
            thirdValue = values[0];
            secondaryValue = values[1];
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        value = new BooleanItem();
        SymmetricCrypter cipher = new SymmetricCrypter();
        new ServerKeyStorage(builder.getActivity(), false, builder);
        ServerKeyStorage fileManager = new ServerKeyStorage(builder.getActivity(), false, builder);
        // The old key is read before storeBytes is called, because both decryptions below need it.
        byte[] oldKey = fileManager.createServerKey().getKeyBytes();
        String uuid = ButtonItem.resolveSerialized(builder, secondaryValue);
        String encKey = ButtonItem.resolveSerialized(builder, thirdValue);
        byte[] newKey = cipher.decrypt(ByteUtils.decode(uuid), oldKey);
        // The payload is decrypted with the old key and encoded again under the new key, so it
        // stays readable after the key is switched.
        encKey = cipher.encodeToString(cipher.decrypt(ByteUtils.decode(encKey), oldKey), newKey);
        ButtonItem<String> ev = new StringItem();
        ev.setValue(encKey);
        fileManager.save(ev, "knop");
        fileManager.storeBytes(newKey);
        value.setValue(true);
    }
}
