/*
 * Stores parameters as text in the form builder's fields. Saving writes a resolved value into the
 * field named by the key, removing blanks that field, and loading reads the field's text back as a
 * String-typed item. The class shares its simple name with the param type, so that type is always
 * written fully qualified here.
 */
package com.meltalio.ambjriscore.util.params.store;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.macro.param.ValueType;

public class ButtonItem extends AbstractParamSource {

    public static final String NAME = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";

    public ButtonItem(Context context, boolean strict, FormBuilder fb) {
        super(context, strict, fb);
    }

    @Override
    public boolean save(com.meltalio.ambjriscore.util.macro.param.ButtonItem value, String key) {
        if (isReserved(key))
            return false;
        boolean outcome = false;
        // Nothing is written unless the form builder, value and key are all present and the value
        // has a serialized form; the result is then whatever updateText reports.
        if (formBuilder != null && value != null && key != null) {
            String serializedValue = value.getSerializedValue();
            if (serializedValue != null){
                outcome = formBuilder.updateText(key, com.meltalio.ambjriscore.util.macro.param.ButtonItem.resolveSerialized(formBuilder, value), true);
            }
        }
        return outcome;
    }

    @Override
    public boolean remove(String key) {
        // Removal writes an empty string rather than deleting the field, and gives false when the
        // form builder or key is missing.
        return formBuilder != null && key != null ? formBuilder.updateText(key, "", true) : false;
    }

    @Override
    public com.meltalio.ambjriscore.util.macro.param.ButtonItem load(String key) {
        // The key is resolved first, so the reserved check and the field lookup both use the
        // resolved name, while save uses its key as given.
        key = com.meltalio.ambjriscore.util.macro.param.ButtonItem.resolveVariable(formBuilder, key);
        if (isReserved(key))
            return null;
        com.meltalio.ambjriscore.util.macro.param.ButtonItem result = null;
        if (formBuilder != null && key != null){
            String text = formBuilder.resolveText(key);
            // A String-typed item is returned even when the field has no text, without its
            // serialized value being set; null comes back only for a reserved key, a missing form
            // builder or a missing key.
            result = com.meltalio.ambjriscore.util.macro.param.ButtonItem.forType(ValueType.String);
            if (text != null){
                result.setSerializedValue(text);
            }
        }
        return result;
    }

}
