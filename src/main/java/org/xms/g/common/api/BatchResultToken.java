/*
 * Wraps a Google batch result token together with a separately supplied HMS instance, and offers
 * an unchecked cast and a Google-only type test.
 */
package org.xms.g.common.api;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XObject;

public final class BatchResultToken<XR extends org.xms.g.common.api.Result> extends XObject {

    public BatchResultToken(com.google.android.gms.common.api.BatchResultToken token, Object hInstnace) {
        super(token, null);
        // The HMS instance is set here because the super call receives null for it.
        this.setHInstance(hInstnace);
    }

    public static BatchResultToken dynamicCast(Object obj) {
        // Unchecked cast: an object of another type raises ClassCastException, and null passes
        // through.
        return (org.xms.g.common.api.BatchResultToken) obj;
    }

    public static boolean isInstance(Object obj) {
        if (!(obj instanceof XGettable)) {
            return false;
        } else if (GlobalEnvSetting.isHms()) {
            throw new RuntimeException("hms branch not support");
        } else {
            return ((XGettable) obj).getGInstance() instanceof com.google.android.gms.common.api.BatchResultToken;
        }
    }
}
