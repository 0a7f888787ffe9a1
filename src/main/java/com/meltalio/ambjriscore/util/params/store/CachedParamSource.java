/*
 * Keeps parameters in memory in a static map shared by every instance, so values outlive any
 * single source and are dropped when resetRegistry swaps in a new map. A session reset sets aside
 * only the scheme_params entry in pending, and resumePending must follow the reset to put it back
 * into the fresh map.
 */
package com.meltalio.ambjriscore.util.params.store;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;

import java.util.HashMap;

public class CachedParamSource extends AbstractParamSource {

    public static final String SCHEME_PARAMS = "scheme_params";
    public static final String NAME = "v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh";

    /**
     * Because the map is static, all instances read and write the same entries; resetRegistry
     * replaces the map rather than clearing it.
     */
    private static HashMap<String, ButtonItem> registry = new HashMap<>();

    /**
     * The scheme_params of a deep link kept across a session reset, until resumePending puts it
     * back.
     */
    private static ButtonItem pending;

    public static void resetRegistry(){
        // If there is no scheme_params entry, pending keeps whatever an earlier reset left in it.
        if (registry.containsKey(SCHEME_PARAMS)) pending = registry.get(SCHEME_PARAMS);
        registry = new HashMap<>();
    }

    /**
     * Puts back the deep link's scheme_params that a session reset put aside.
     */
    public static void resumePending(){
        // Clearing pending afterwards makes a second call do nothing, and any existing
        // scheme_params entry is overwritten when one is pending.
        if (pending != null) registry.put(SCHEME_PARAMS, pending);
        pending = null;
    }
    public CachedParamSource(Context context, boolean strict, FormBuilder fb) {
        super(context, strict, fb);
    }

    @Override
    public boolean save(ButtonItem value, String key) {
        if (isReserved(key))
            return false;
        boolean outcome = false;
        if (value != null && key != null){
            // The caller's item is changed in place to hold the resolved serialization, and the
            // map keeps that same object, so later changes to it show up in load.
            value.setSerializedValue(ButtonItem.resolveSerialized(formBuilder, value));
            registry.put(key, value);
            outcome = true;
        }
        return outcome;
    }

    @Override
    public boolean remove(String key) {
        boolean outcome = false;
        if (key != null) {
            // Returns true for any non-null key, whether or not an entry existed.
            registry.remove(key);
            outcome = true;
        }
        return outcome;
    }

    @Override
    public ButtonItem load(String key) {
        // Resolving comes before the reserved check, so the check and the lookup both see the
        // resolved name; an absent key gives null, as a reserved one does.
        key = ButtonItem.resolveVariable(formBuilder, key);
        if (isReserved(key))
            return null;
        return key != null && registry.containsKey(key) ? registry.get(key) : null;
    }

}
