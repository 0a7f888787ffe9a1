package org.xms.g.common.api;

import org.xms.g.utils.XGettable;
import org.xms.g.utils.XInterface;

/**
 * Result of a services call, on either platform.
 */
public interface Result extends XInterface {

    Status getStatus();

    default com.google.android.gms.common.api.Result getGInstanceResult() {
        return this instanceof XGettable ? (com.google.android.gms.common.api.Result) ((XGettable) this).getGInstance() : null;
    }

    default com.huawei.hms.support.api.client.Result getHInstanceResult() {
        return this instanceof XGettable ? (com.huawei.hms.support.api.client.Result) ((XGettable) this).getHInstance() : null;
    }
}
