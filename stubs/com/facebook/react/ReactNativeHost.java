// Stand-in for React Native's ReactNativeHost (react-android is not served here): holds the one React context and the packages' modules and view managers by name.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        // Defaults to index here; React Native's host defaults to index.android.
        return "index";
    }

    /**
     * The first call builds the context on the application and asks every package once for its
     * modules and view managers. Two modules (or two view managers) with one name are an error.
     */
    ReactApplicationContext createReactContextIfNeeded() {
        if (mReactContext != null) {
            return mReactContext;
        }
        mReactContext = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                if (mNativeModules.put(module.getName(), module) != null) {
                    throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
                }
            }
            for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
                if (mViewManagers.put(manager.getName(), manager) != null) {
                    throw new IllegalStateException("View manager " + manager.getName() + " is registered twice");
                }
            }
        }
        return mReactContext;
    }

    /** Null until a ReactActivity has been created with this host. */
    public ReactApplicationContext getReactApplicationContext() {
        return mReactContext;
    }

    /** The module whose getName() is the given JS name, or null. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public List<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModules.values());
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    public List<ViewManager> getViewManagers() {
        return new ArrayList<>(mViewManagers.values());
    }
}
