// Stand-in for the module loader interface of Huawei's ML Kit (com.huawei.hms.mlsdk.dynamic.loader),
// which no registry serves: how the vendored initializers find a module's context.
package com.huawei.hms.mlsdk.dynamic.loader;

import android.content.Context;

public interface ModuleLoader {

    /** The module's context, or null when no module of that name is found. */
    Context loadModuleContext(Context context, String moduleName);
}
