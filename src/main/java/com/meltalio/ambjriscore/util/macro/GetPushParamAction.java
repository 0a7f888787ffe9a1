package com.meltalio.ambjriscore.util.macro;

import android.util.Base64;

import com.meltalio.ambjriscore.firebase.FirebaseClient;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.ActionParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * Macro action that returns the push parameters from FirebaseClient as Base64-encoded JSON in a
 * StringValue.
 */
public class GetPushParamAction extends BaseAction<String, com.meltalio.ambjriscore.util.macro.value.StringValue> {
    protected static final int DEVICE_TOKEN = 0;
    protected static final String ACTION_NAME = "getPushParam";

    public GetPushParamAction(FormBuilder formBuilder,
            com.meltalio.ambjriscore.model.ActionParams.Params o,
            com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue<?>... params) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, o, params);
    }

    @Override
    protected com.meltalio.ambjriscore.util.macro.value.StringValue createResult() {
        return new com.meltalio.ambjriscore.util.macro.value.StringValue();
    }

    @Override
    protected void execute() {
        // A fresh empty result is set first, so when createParams returns null the action still
        // yields a StringValue with no value.
        result = new com.meltalio.ambjriscore.util.macro.value.StringValue();
        ActionParams.Params params = FirebaseClient.createParams();
        if (params != null) {
            GsonBuilder builder = new GsonBuilder();
            // Without this, Gson would escape characters such as < > & = in the JSON, changing the
            // encoded text.
            builder.disableHtmlEscaping();
            //esclude dal json i campi transient e static
            builder.excludeFieldsWithModifiers(
                    Modifier.TRANSIENT, Modifier.STATIC
            );
            Gson gson = builder.create();
            // getBytes uses the platform default charset; NO_WRAP keeps the Base64 output on a
            // single line.
            String json = gson.toJson(params);
            ((com.meltalio.ambjriscore.util.macro.value.StringValue) result).setValue(Base64.encodeToString((json).getBytes(), Base64.NO_WRAP));
        }
    }
}
