/*
 * Fills a form field with push registration data. On validation, the dictionary built by
 * FirebaseRegistration is serialized to JSON with Gson, and the JSON bytes are Base64-encoded into
 * the field's string value.
 */
package com.meltalio.ambjriscore.util.macro;

import android.util.Base64;

import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GetPushParamAction extends AbstractFormField<String, StringItem> {
    protected static final int DEVICE_TOKEN = 0;
    protected static final String ACTION_NAME = "getPushParam";

    public GetPushParamAction(FormBuilder formBuilder,
            FormField o,
            ButtonItem<?>... params) {
        super(ACTION_NAME, DEVICE_TOKEN, formBuilder, o, params);
    }

    @Override
    protected StringItem createDefault() {
        return new StringItem();
    }

    @Override
    protected void validateOrThrow() {
        // Reset before building, so a null dictionary leaves an empty StringItem as the value.
        value = new StringItem();
        FormField params = FirebaseRegistration.buildAsyncDict();
        if (params != null) {
            GsonBuilder builder = new GsonBuilder();
            // Keeps characters such as <, > and & literal in the JSON instead of turning them into
            // unicode escapes.
            builder.disableHtmlEscaping();
            //esclude dal json i campi transient e static
            builder.excludeFieldsWithModifiers(
                    Modifier.TRANSIENT, Modifier.STATIC
            );
            Gson gson = builder.create();
            // The JSON is then Base64-encoded with NO_WRAP, which gives one line with no line
            // breaks. getBytes uses the platform default charset, which is UTF-8 on Android.
            String json = gson.toJson(params);
            ((StringItem) value).setValue(Base64.encodeToString((json).getBytes(), Base64.NO_WRAP));
        }
    }
}
