/*
 * Binds the base loading flow to the "huawei_module_mlkit_icr" module. The creator class named
 * here is loaded through the module context's class loader, and its binder becomes a decoder
 * delegate that the base class caches.
 */
package com.huawei.hms.mlsdk.dynamic.icr;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class IcrInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private IcrInitializer() {
    }

    /**
     * Get the instance of {@link IcrInitializer}
     *
     * @return instance
     */
    public static IcrInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder binder)
            throws Exception {
        return IRemoteIcrCreator.Stub.asInterface(binder)
                .newRemoteIcrDecoderDelegate();
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_icr";
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.icr.Creator";
    }

    /**
     * Get the delegate of dynamic module
     *
     * @return delegate of dynamic module
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    /**
     * Left empty, so calls to reset keep the cached module context and delegate instead of
     * clearing them as the base implementation does.
     */
    @Override
    public void reset() {
    }

    private static final class InstanceHolder {
        static final IcrInitializer INSTANCE = new IcrInitializer();

        private InstanceHolder() {
        }
    }
}
