// Stand-in for a module loader of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic.loader), which no
// registry serves: the module bundled with the app first, else the HMS Core app's.
package com.huawei.hms.mlsdk.dynamic.loader;

import android.content.Context;

public class RemoteModuleLoader implements ModuleLoader {

    @Override
    public Context loadModuleContext(Context context, String moduleName) {
        Context local = new LocalModuleLoader().loadModuleContext(context, moduleName);
        return local != null ? local : new SdkModuleLoader().loadModuleContext(context, moduleName);
    }
}
