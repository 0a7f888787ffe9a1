package com.meltalio.ambjriscore.util.tasks;

import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.CryptoType;
import com.meltalio.ambjriscore.util.crypto.TextDecryptor;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.BooleanItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

/**
 * Task "secure_info": decrypts a value and writes it into form elements.
 * <p>
 * This task takes up to three arguments:<br>
 *  - the crypto mode code; only {@link CryptoMode#CryptoPin} is handled;<br>
 *  - the id of the element to update, whose resolved value is the ciphered text;<br>
 *  - optionally, the id of a second element to update with the same decrypted text.
 */
public class SecureInfoTask extends AbstractFormField<Boolean, BooleanItem> {

    protected static final String TASK_NAME = "secure_info";
    protected static final int ARG_COUNT = 3;

    protected ButtonItem thirdValue;
    protected ButtonItem secondaryValue;
    protected ButtonItem primaryValue;

    public SecureInfoTask(FormBuilder formBuilder, FormField action, ButtonItem<?>... values) {
        super(TASK_NAME, ARG_COUNT, formBuilder, action, values);
    }

    @Override
    protected void onInit() {
        if (hasEnoughValues()) {
            primaryValue = values[0];
            secondaryValue = values[1];
            // The third argument is optional; with only two, thirdValue stays null and only one
            // element is updated.
            if (values.length > 2) {
                thirdValue = values[2];
            }
        }
    }

    @Override
    protected BooleanItem createDefault() {
        return new BooleanItem();
    }

    @Override
    protected void validateOrThrow() {
        value = new BooleanItem();

        // default mode
        CryptoType mode = CryptoType.CryptoPin;

        try {
            // A non-numeric first argument keeps the CryptoPin default instead of failing the
            // task, so "abc" still decrypts.
            int isEnabled = Integer.parseInt(primaryValue.getValue());
            mode = CryptoType.fromCode(isEnabled);
        } catch (NumberFormatException ignore) {}

        // Any other mode leaves the result value unset, as does a null ciphered text below.
        if (mode == CryptoType.CryptoPin) {
            // The second argument is used twice: its plain string is the target element id and its
            // resolved value is the ciphered text.
            String valueToSetId = secondaryValue.getValue();
            String cipheredText = ButtonItem.resolveSerialized(builder, secondaryValue);
            if (cipheredText != null) {
                // Init Request
                ServerKeyStorage req = new ServerKeyStorage(builder.getActivity(), false, builder);
                TextDecryptor dec = new TextDecryptor(cipheredText);
                // The request key bytes are the decryption key, so the request has to be built
                // before decrypting.
                String pass = dec.decrypt(req.createServerKey().getValue().getBytes());
                builder.updateText(valueToSetId, pass, false);
                if (thirdValue != null) {
                    String valueToSet2Id = thirdValue.getValue();
                    builder.updateText(valueToSet2Id, pass, false);
                }
                // set the task result value
                value.setValue(true);
            }
        }
    }
}
