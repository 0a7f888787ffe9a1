/*
 * Wraps a Google batch result as an XObject that holds only the Google instance. Casting, type
 * checking, status and per-token lookup all throw RuntimeException, while the two instance getters
 * defer to the Result interface defaults.
 */
package org.xms.g.common.api;

import org.xms.g.utils.XObject;

public final class BatchResult extends XObject implements org.xms.g.common.api.Result {

    public BatchResult(com.google.android.gms.common.api.BatchResult result, Object hInstance) {
        // The hInstance argument is not stored; null goes to XObject as the second instance.
        super(result, null);
    }

    public static BatchResult dynamicCast(Object obj) {
        throw new RuntimeException("Not Supported");
    }

    public static boolean isInstance(Object obj) {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public final org.xms.g.common.api.Status getStatus() {
        throw new RuntimeException("Not Supported");
    }

    public final <XR extends org.xms.g.common.api.Result> XR take(BatchResultToken<XR> token) {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public com.google.android.gms.common.api.Result getGInstanceResult() {
        return org.xms.g.common.api.Result.super.getGInstanceResult();
    }

    @Override
    public com.huawei.hms.support.api.client.Result getHInstanceResult() {
        return org.xms.g.common.api.Result.super.getHInstanceResult();
    }
}
