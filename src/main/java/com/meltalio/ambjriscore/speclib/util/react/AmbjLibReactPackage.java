/*
 * React Native package that registers one native module, AmbjLibReactManager, and no view managers
 * or JavaScript modules.
 */
package com.meltalio.ambjriscore.speclib.util.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmbjLibReactPackage implements ReactPackage {

  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Returns an empty list, so this package registers no native UI components.
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(
          ReactApplicationContext reactContext) {

    // Each call builds a fresh list and a new manager bound to the reactContext passed in.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new AmbjLibReactManager(reactContext));
    return modules;
  }
}
