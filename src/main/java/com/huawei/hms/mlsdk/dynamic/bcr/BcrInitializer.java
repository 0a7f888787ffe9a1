/*
 * Binds the base loading flow to the "huawei_module_mlkit_bcr" module. The base class loads the
 * creator class named here through the module context and instantiates it as a binder. It passes
 * that binder to createDelegate and caches both the context and the delegate.
 */
package com.huawei.hms.mlsdk.dynamic.bcr;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.card.bcr.IRemoteBcrCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class BcrInitializer extends AbstractInitializer {
    private BcrInitializer() {
    }

    /**
     * Get the instance of {@link BcrInitializer}
     *
     * @return instance
     */
    public static BcrInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder binder)
            throws Exception {
        // Any exception thrown here is caught by the base getDynamicDelegate, which then returns
        // null and may switch the module context to the full SDK context.
        return IRemoteBcrCreator.Stub.asInterface(binder)
                .newRemoteBcrDecoderDelegate();
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_bcr";
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.bcr.Creator";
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

    @Override
    public void reset() {
    }

    private static final class InstanceHolder {
        static final BcrInitializer INSTANCE = new BcrInitializer();

        private InstanceHolder() {
        }
    }
}
