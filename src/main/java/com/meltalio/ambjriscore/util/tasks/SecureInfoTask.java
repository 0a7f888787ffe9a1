package com.meltalio.ambjriscore.util.tasks;

import com.meltalio.ambjriscore.engine.action.Action;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.CryptoMode;
import com.meltalio.ambjriscore.util.crypto.Decryptor;
import com.meltalio.ambjriscore.util.tasks.request.Request;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.MacroValue;
import com.meltalio.ambjriscore.util.tasks.values.Result;

/**
 * Task "secure_info": decrypts a value and writes it into form elements.
 * <p>
 * This task takes up to three arguments:<br>
 *  - the crypto mode code; only {@link CryptoMode#CryptoPin} is handled;<br>
 *  - the id of the element to update, whose resolved value is the ciphered text;<br>
 *  - optionally, the id of a second element to update with the same decrypted text.
 */
public class SecureInfoTask extends AbstractTask<Boolean, Result> {

    protected static final String TASK_NAME = "secure_info";
    protected static final int ARG_COUNT = 3;

    protected MacroValue thirdValue;
    protected MacroValue secondaryValue;
    protected MacroValue primaryValue;

    public SecureInfoTask(FormBuilder formBuilder, Action action, MacroValue<?>... values) {
        super(TASK_NAME, ARG_COUNT, formBuilder, action, values);
    }

    @Override
    protected void parseArgs() {
        if (hasArgs()) {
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
    protected Result createResult() {
        return new Result();
    }

    @Override
    protected void execute() {
        result = new Result();

        // default mode
        CryptoMode mode = CryptoMode.CryptoPin;

        try {
            // A non-numeric first argument keeps the CryptoPin default instead of failing the
            // task, so "abc" still decrypts.
            int isEnabled = Integer.parseInt(primaryValue.asString());
            mode = CryptoMode.fromCode(isEnabled);
        } catch (NumberFormatException ignore) {}

        // Any other mode leaves the result value unset, as does a null ciphered text below.
        if (mode == CryptoMode.CryptoPin) {
            // The second argument is used twice: its plain string is the target element id and its
            // resolved value is the ciphered text.
            String valueToSetId = secondaryValue.asString();
            String cipheredText = MacroValue.resolveSerialized(formBuilder, secondaryValue);
            if (cipheredText != null) {
                // Init Request
                Request req = new Request(formBuilder.getActivity(), false, formBuilder);
                Decryptor dec = new Decryptor(cipheredText);
                // The request key bytes are the decryption key, so the request has to be built
                // before decrypting.
                String pass = dec.decrypt(req.getKey().getBytes());
                formBuilder.updateText(valueToSetId, pass, false);
                if (thirdValue != null) {
                    String valueToSet2Id = thirdValue.asString();
                    formBuilder.updateText(valueToSet2Id, pass, false);
                }
                // set the task result value
                result.setValue(true);
            }
        }
    }
}
