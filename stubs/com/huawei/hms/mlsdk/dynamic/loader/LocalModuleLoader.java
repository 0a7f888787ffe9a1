// Stand-in for a module loader of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic.loader), which no
// registry serves: the module bundled with the app, whose context is the app's own.
package com.huawei.hms.mlsdk.dynamic.loader;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;

public class LocalModuleLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        return DynamicModule.getLocalVersion(context, moduleName) > 0 ? context : null;
    }
}
