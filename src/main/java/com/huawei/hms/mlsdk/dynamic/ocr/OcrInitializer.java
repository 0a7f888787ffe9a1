/*
 * Binds the base loading flow to the "huawei_module_mlkit_ocr" module and hands out one lazily
 * created shared instance whose text recognizer delegate is cached after its first successful
 * creation.
 */
package com.huawei.hms.mlsdk.dynamic.ocr;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Initializer of the text recognition dynamic module
 *
 */
public class OcrInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private OcrInitializer() {
    }

    /**
     * Get the instance of {@link OcrInitializer}
     *
     * @return instance
     */
    public static OcrInitializer getInstance() {
        return OcrInitializer.InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder iBinder)
            throws Exception {
        return IRemoteTextCreator.Stub.asInterface(iBinder).newRemoteTextRecognizerDelegate();
    }

    /**
     * Empty, so reset leaves the cached context and delegate in place; after a failed creation the
     * delegate stays null, and the next getDynamicDelegate call tries again.
     */
    @Override
    public void reset() {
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
    public String getCreatorClassName() {
        return "com.huawei.hms.mlkit.ocr.Creator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_ocr";
    }

    private static final class InstanceHolder {
        static OcrInitializer INSTANCE = new OcrInitializer();

        private InstanceHolder() {
        }
    }
}
