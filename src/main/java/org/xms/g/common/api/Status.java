package org.xms.g.common.api;

import org.xms.g.utils.XObject;

/**
 * Status of a services call, wrapping the platform's status object.
 */
public class Status extends XObject implements Result {

    public Status(com.google.android.gms.common.api.Status gInstance, Object hInstance) {
        super(gInstance, hInstance);
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
