// Stand-in for a module loader of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic.loader), which no
// registry serves: the module of the HMS Core app only (none on this machine).
package com.huawei.hms.mlsdk.dynamic.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.base.SmartLog;

public class SdkModuleLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        try {
            return DynamicModule.load(context, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e("SdkModuleLoader", e.getMessage());
            return null;
        }
    }
}
