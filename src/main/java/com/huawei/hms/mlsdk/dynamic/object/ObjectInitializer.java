/*
 * Binds the base loading flow to the "huawei_module_mlkit_object" module. The module name selects
 * what the default loader loads and which local version is checked. The creator class named here
 * is instantiated as a binder for an object decoder delegate.
 */
package com.huawei.hms.mlsdk.dynamic.object;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Initializer of the object dynamic module
 *
 */

public class ObjectInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private ObjectInitializer(){
    }

    /**
     * Get the instance of {@link ObjectInitializer}
     * @return instance
     */
    public static ObjectInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder binder)
            throws Exception {
        return IRemoteObjectCreator.Stub.asInterface(binder)
                .newRemoteObjectDecoderDelegate();
    }

    /**
     * getLocalVersion also uses this name, and isLocalAvailable is true only when that version is
     * above zero, which lets the base class fall back to the full SDK context.
     */
    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_object";
    }

    @Override
    protected String getCreatorClassName() {
        return "com.huawei.hms.mlkit.object.Creator";
    }

    /**
     * Get the delegate of dynamic module
     *
     * @return delegate of dynamic module
     */
    @Override
    public synchronized IInterface getDynamicDelegate(){
        return super.getDynamicDelegate();
    }

    @Override
    public void reset() {
    }

    /**
     * Instance holder
     */
    private static final class InstanceHolder {
        static final ObjectInitializer INSTANCE = new ObjectInitializer();
    }
}
