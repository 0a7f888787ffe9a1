package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.base.SmartLog;
import com.huawei.hms.mlsdk.dynamic.loader.FallbackModuleLoader;
import com.huawei.hms.mlsdk.dynamic.loader.LocalModuleLoader;
import com.huawei.hms.mlsdk.dynamic.loader.ModuleLoader;
import com.huawei.hms.mlsdk.dynamic.loader.RemoteModuleLoader;
import com.huawei.hms.mlsdk.dynamic.loader.SdkModuleLoader;

import java.util.Locale;

/**
 * Caches one module context and one delegate per instance. A subclass supplies the module name,
 * the creator class name and how to turn the creator's binder into a delegate.
 */
public abstract class AbstractInitializer implements ModuleInitializer {
    public static final ModuleLoader LOCAL_LOADER = new LocalModuleLoader();
    public static final ModuleLoader REMOTE_LOADER = new SdkModuleLoader();
    public static final ModuleLoader PREFER_LOCAL_LOADER = new RemoteModuleLoader();
    public static final ModuleLoader DEFAULT_LOADER = new FallbackModuleLoader();
    private static final String TAG = "AbstractInitializer";
    /**
     * These fields are volatile because the fast paths read them without a lock. Subclasses make
     * getDynamicDelegate synchronized so that only one thread builds the delegate.
     */
    private volatile Context moduleContext;
    private volatile IInterface delegate;
    /**
     * This is set only by initialize(). Every loader call goes through getAppContext(), which
     * throws until then.
     */
    private Context appContext;

    /**
     * Get the full SDK context
     *
     * @return Full SDK context
     */
    protected Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("initial must be called first");
        }
        return appContext;
    }

    /**
     * Get the dynamic delegate of dynamic module
     *
     * @return Dynamic delegate
     */
    @Override
    public IInterface getDynamicDelegate() {
        // A null delegate is never cached as a result, so a failed creation is retried on every
        // call.
        if (delegate != null) {
            return delegate;
        }

        Context context = getModuleContext();
        // The loader found no module context, so there is no delegate to build.
        if (context == null) {
            return null;
        }
        try {
            // The creator is loaded through the module context's class loader, so it comes from
            // the module's own code when that context is remote.
            Class<?> dynamicClass = context.getClassLoader().loadClass(
                    getCreatorClassName());
            // newInstance() needs an accessible no-arg constructor. A creator that is not an
            // IBinder fails the cast and lands in the catch below.
            delegate = createDelegate(
                    (IBinder) dynamicClass.newInstance());
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicDelegate Exception e: " + e);
            //Try to switch the context of the dynamic module to the context of full SDK if there were unknown errors occurred while creating the delegate of the dynamic module
            resolveModuleContext(context, true);
        }
        return delegate;
    }

    @Override
    public Context getModuleContext(){
        // Once resolved, the context is reused until resetModuleContext() clears it.
        if(moduleContext != null){
            return moduleContext;
        }
        // The non-forced resolve also stores its result. A null result is stored too, so the next
        // call loads again.
        return resolveModuleContext(getDefaultLoader().loadModuleContext(
                getAppContext(), getModuleName()), false);
    }

    /**
     * Get the local version of dynamic module
     *
     * @return local version
     */
    public int getLocalVersion() {
        return DynamicModule.getLocalVersion(getAppContext(),
                getModuleName());
    }

    /**
     * Query the local dynamic module is existed or not
     *
     * @return if existed returns true, else returns false
     */
    @Override
    public boolean isLocalAvailable() {
        // A version of zero or below means the module is absent.
        return getLocalVersion() > 0;
    }

    /**
     * Get the error message bundle when the dynamic module fails to be loaded
     *
     * @return error message bundle
     */
    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        // No error bundle is given when a context already exists or when the subclass loads only
        // locally.
        if (moduleContext != null || getDefaultLoader() == LOCAL_LOADER) {
            return null;
        }

        // This call may resolve the context itself. The extra load below runs only when it yields
        // null.
        if (getModuleContext() != null) {
            return null;
        }
        Bundle bundle = null;
        try {
            // This load runs only to capture the LoadingException bundle. Its context is not
            // stored, and a successful load returns null.
            DynamicModule.load(getAppContext(),
                    DynamicModule.PREFER_REMOTE, getModuleName()).getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e(TAG, "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
            bundle = e.getBundle();
        }
        return bundle;
    }

    /**
     * Query if the dynamic delegate can be created
     *
     * @return if can be created returns true, else returns false
     */
    @Override
    public boolean hasDynamicDelegate() {
        return getDynamicDelegate() != null;
    }

    /**
     * Reset, clear the context and delegate of the dynamic module
     */
    @Override
    public void reset() {
        // Both are cleared, so the next getDynamicDelegate() loads the module and builds the
        // delegate again.
        resetModuleContext();
        resetDelegate();
    }

    protected void resetModuleContext() {
        moduleContext = null;
    }

    protected void resetDelegate() {
        delegate = null;
    }

    /**
     * Override this to choose another loader. Returning LOCAL_LOADER also makes
     * getLoadExceptionBundle() return null.
     */
    protected ModuleLoader getDefaultLoader() {
        return DEFAULT_LOADER;
    }

    /**
     * Initial the context of full SDK
     *
     * @param applicationContext full SDK context
     */
    @Override
    public void initialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        // The application context is kept so that an Activity passed in is not held. The given
        // context is used when getApplicationContext() returns null.
        appContext = applicationContext.getApplicationContext();
        if (appContext == null) {
            appContext = applicationContext;
        }
    }

    /**
     * Try to switch the context of the dynamic module to the context of full sdk
     * if the context of the dynamic module is neither null nor the context of full sdk,
     * the local dynamic module is available
     * and either the flag isForce is true or the creator class is not loaded by an HMS class loader.
     * Otherwise it is unchanged
     *
     * @param context dynamic module context
     * @return context of the dynamic module or context of full sdk
     */
    private Context resolveModuleContext(Context context, boolean isForce) {
        // This is a reference comparison with the stored application context.
        if (context == null || context == getAppContext()) {
            SmartLog.e(TAG, String.format(Locale.ENGLISH,
                    "%s -> No need to switch because the context of the" +
                            " dynamic module is" + " null or the context of full sdk",
                    getModuleName()));
        } else {
            boolean isCreatorClassRemote = isCreatorClassRemote(context);
            boolean isLocalExisted = isLocalAvailable();
            SmartLog.e(TAG, String.format(Locale.ENGLISH,
                    "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b",
                    getModuleName(), isForce, isCreatorClassRemote, isLocalExisted));
            // The switch happens only when the local module exists and either the switch is forced
            // or the creator did not come from an HMS class loader.
            if (isForce || !isCreatorClassRemote) {
                if (isLocalExisted) {
                    // Switch to the context of full SDK
                    context = getAppContext();
                    SmartLog.e(TAG, String.format(Locale.ENGLISH,
                            "%s -> Force to switch the context of the dynamic module to the context of full sdk",
                            getModuleName()));
                }
            }
        }
        SmartLog.e(TAG, String.format(Locale.ENGLISH,
                "%s -> The context of the dynamic module belongs to %s",
                getModuleName(), context == null ? "NULL" : (context == getAppContext() ? "LOCAL" : "REMOTE")));
        // The result is cached on every path, including null.
        moduleContext = context;
        return context;
    }

    /**
     * Check if the creator class is loaded by an HMS class loader
     *
     * @param context dynamic module context
     * @return if the class loader of the creator class is an HMS one returns true, else returns false
     */
    private boolean isCreatorClassRemote(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader().loadClass(
                    getCreatorClassName()).getClassLoader();
            // A null loader means the bootstrap loader, and that counts as not remote.
            if (classLoader != null) {
                // The test matches on the class loader's class name, not on the module context.
                return classLoader.getClass().getName().contains("com.huawei.hms");
            }
        } catch (ClassNotFoundException e) {
            SmartLog.e(TAG, "isCreatorClassRemote ClassNotFoundException e: " + e);
        }
        // A creator class that cannot be found also counts as not remote, which lets
        // resolveModuleContext fall back to the local module.
        return false;
    }

    /**
     * Get the module name of dynamic module
     *
     * @return module name
     */
    protected abstract String getModuleName();

    /**
     * Get the creator class name of dynamic module
     *
     * @return creator class name
     */
    protected abstract String getCreatorClassName();

    /**
     * Create the real dynamic delegate of dynamic module from binder
     *
     * @param binder dynamic module binder
     * @return dynamic delegate
     * @throws Exception if an error occurred while creating, it throws exception
     */
    protected abstract IInterface createDelegate(IBinder binder) throws Exception;
}
