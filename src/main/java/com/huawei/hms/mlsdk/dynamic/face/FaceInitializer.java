/*
 * Binds the base loading flow to the "huawei_module_mlkit_face" module and exposes one lazily
 * created shared instance. The base class loads FaceCreator through the module context and hands
 * its binder to createDelegate, which returns a face detector delegate.
 */
package com.huawei.hms.mlsdk.dynamic.face;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.face.IRemoteFaceCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class FaceInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private FaceInitializer() {
    }

    /**
     * Get the instance of {@link FaceInitializer}
     *
     * @return instance
     */
    public static FaceInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder binder)
            throws Exception {
        return IRemoteFaceCreator.Stub.asInterface(binder)
                .newRemoteFaceDetectorDelegate();
    }

    /**
     * Get the delegate of dynamic module
     *
     * @return delegate of dynamic module
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        // Synchronizing makes the base class's check-cache-then-create sequence atomic for this
        // instance, so concurrent callers do not each load the creator class and build separate
        // delegates.
        return super.getDynamicDelegate();
    }

    @Override
    public void reset() {
    }

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.face.FaceCreator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_face";
    }
    private static final class InstanceHolder {
        static final FaceInitializer INSTANCE = new FaceInitializer();

        private InstanceHolder() {
        }
    }
}
