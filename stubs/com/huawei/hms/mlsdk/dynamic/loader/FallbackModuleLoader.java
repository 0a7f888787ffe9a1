// Stand-in for a module loader of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic.loader), which no
// registry serves: the HMS Core app's module first, else the one bundled with the app.
package com.huawei.hms.mlsdk.dynamic.loader;

import android.content.Context;

public class FallbackModuleLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        Context remote = new SdkModuleLoader().loadModuleContext(context, moduleName);
        return remote != null ? remote : new LocalModuleLoader().loadModuleContext(context, moduleName);
    }
}
