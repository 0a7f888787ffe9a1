/*
 * Binds the base loading flow to the "huawei_module_mlkit_label" module and exposes one shared
 * instance whose delegate is created once and then reused.
 */
package com.huawei.hms.mlsdk.dynamic.label;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.IRemoteLabelCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class LabelInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private LabelInitializer() {
    }

    /**
     * Get the instance of {@link LabelInitializer}
     *
     * @return instance
     */
    public static LabelInitializer getInstance() {
        return LabelInitializer.InstanceHolder.INSTANCE;
    }

    /**
     * Wraps the binder from the instantiated LabelCreator with the AIDL stub and requests an image
     * labeler delegate; any exception makes the base getDynamicDelegate return null for that call.
     */
    @Override
    protected IInterface createDelegate(IBinder iBinder)
            throws Exception {
        return IRemoteLabelCreator.Stub.asInterface(iBinder).newRemoteImageLabelerDelegate();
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

    @Override
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.label.LabelCreator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_label";
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization makes that creation happen once across threads.
     */
    private static final class InstanceHolder {
        static final LabelInitializer INSTANCE = new LabelInitializer();

        private InstanceHolder() {
        }
    }
}
