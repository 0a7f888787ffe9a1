/*
 * Base class for parameter stores that all follow the Storage contract. create picks a concrete
 * store by StorageMode and gives it the form builder's activity as context, the strict flag and
 * the form builder itself. ButtonItem and CachedParamSource call isReserved in save and load, so
 * in strict mode keys listed in AbstractFormField.KNOWN_KEYS cannot be read or written through
 * them.
 */
package com.meltalio.ambjriscore.util.params.store;

import android.content.Context;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.form.AbstractFormField;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;
import com.meltalio.ambjriscore.util.macro.storage.Storage;
import com.meltalio.ambjriscore.util.macro.storage.StorageMode;

public abstract class AbstractParamSource implements Storage{

    public static final String SEPARATOR = "#_#";
    protected SymmetricCrypter cipher;
    protected boolean strict;
    protected Context context;
    protected FormBuilder formBuilder;

    /**
     * Only reachable through the public constructor's this() call, so every instance gets its
     * context, strict flag and form builder set there.
     */
    private AbstractParamSource() { }

    /**
     * Returns null when mode matches none of the three cases, since source starts as null and the
     * switch has no default.
     */
    public static Storage create(StorageMode mode, FormBuilder fb, boolean strict){
        AbstractParamSource source = null;
        switch (mode){
            case Json:
                source = new ButtonItem(fb.getActivity() ,strict, fb);
                break;
            case Volatile:
                source = new CachedParamSource(fb.getActivity(), strict, fb);
                break;
            case Persistent:
                source = new ServerKeyStorage(fb.getActivity(), strict, fb);
                break;
        }
        return source;
    }

    // A key is reserved, with or without its leading "$", only in strict mode
    public boolean isReserved(String key){
        boolean owned = false;
        if (key == null)
            return owned;
        // Only one leading "$" is removed, so "$$a" is checked as "$$a" and as "$a".
        String stripped = key.startsWith("$") ? key.substring(1) : key;
        owned = AbstractFormField.KNOWN_KEYS.contains(key) || AbstractFormField.KNOWN_KEYS.contains(stripped);
        // Example: if KNOWN_KEYS holds "id", then "$id" gives true when strict is true but false
        // when strict is false, even though owned is true.
        return owned && strict;
    }

    public AbstractParamSource(Context context, boolean strict, FormBuilder formBuilder) {
        this();
        this.context = context;
        this.strict = strict;
        this.formBuilder = formBuilder;
    }

}
