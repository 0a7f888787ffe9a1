package com.meltalio.ambjriscore.util.params.store;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;

import java.util.HashMap;

public class CachedParamSource extends AbstractParamSource {

    public static final String SCHEME_PARAMS = "scheme_params";
    public static final String NAME = "v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh";

    /**
     * Static, so every CachedParamSource shares one map for the life of the process until
     * resetRegistry replaces it.
     */
    private static HashMap<String, MacroValue> registry = new HashMap<>();

    public static void resetRegistry(){
        registry = new HashMap<>();
    }
    public CachedParamSource(Context context, boolean strict, FormBuilder fb) {
        super(context, strict, fb);
    }

    @Override
    public boolean check(MacroValue value, String key) {
        if (isReserved(key))
            return false;
        boolean outcome = false;
        if (value != null && key != null){
            value.setSerializedValue(MacroValue.serializeFor(formBuilder, value));
            registry.put(key, value);
            outcome = true;
        }
        return outcome;
    }

    @Override
    public boolean remove(String key) {
        boolean outcome = false;
        if (key != null) {
            registry.remove(key);
            outcome = true;
        }
        return outcome;
    }

    @Override
    public MacroValue get(String key) {
        // The key is resolved before the reserved check here, while check and remove use the raw
        // key.
        key = MacroValue.resolveKey(formBuilder, key);
        if (isReserved(key))
            return null;
        return key != null && registry.containsKey(key) ? registry.get(key) : null;
    }

}
