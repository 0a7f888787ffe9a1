package com.meltalio.ambjriscore.speclib.util.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The library's native module, as AmbjLibReactPackage registers it with React Native: bound to
 * the React context it is made for, known to JavaScript by its class name.
 */
public class AmbjLibReactManager extends ReactContextBaseJavaModule {

    public AmbjLibReactManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return AmbjLibReactManager.class.getSimpleName();
    }
}
