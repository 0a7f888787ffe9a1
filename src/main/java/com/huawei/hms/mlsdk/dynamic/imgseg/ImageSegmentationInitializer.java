/*
 * Binds the base loading flow to the "huawei_module_mlkit_imgseg" module by supplying its module
 * name, its creator class, and the call that turns the creator's binder into a segmentation
 * decoder delegate.
 */
package com.huawei.hms.mlsdk.dynamic.imgseg;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class ImageSegmentationInitializer extends AbstractInitializer {
    private static final String TAG = "a";

    private ImageSegmentationInitializer() {
    }

    public static ImageSegmentationInitializer getInstance() {
        return ImageSegmentationInitializer.InstanceHolder.INSTANCE;
    }

    @Override
    protected IInterface createDelegate(IBinder binder)
            throws Exception {
        return IRemoteImageSegmentationCreator.Stub.asInterface(binder).newRemoteImageSegmentationDecoderDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public void reset() {
    }

    /**
     * If this name resolves to a class whose loader's class name contains "com.huawei.hms", the
     * base class keeps the module context unless a failed delegate creation forces a switch.
     */
    @Override
    protected String getCreatorClassName() {
        return "com.huawei.hms.mlkit.imgseg.Creator";
    }

    @Override
    protected String getModuleName() {
        return "huawei_module_mlkit_imgseg";
    }

    private static final class InstanceHolder {
        static ImageSegmentationInitializer INSTANCE = new ImageSegmentationInitializer();

        private InstanceHolder() {
        }
    }
}
