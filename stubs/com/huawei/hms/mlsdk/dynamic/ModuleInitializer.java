// Stand-in for the module initializer interface of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic),
// which no registry serves: the members the vendored AbstractInitializer implements.
package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

public interface ModuleInitializer {

    void initialize(Context applicationContext);

    Context getModuleContext();

    IInterface getDynamicDelegate();

    boolean hasDynamicDelegate();

    boolean isLocalAvailable();

    Bundle getLoadExceptionBundle();

    void reset();
}
