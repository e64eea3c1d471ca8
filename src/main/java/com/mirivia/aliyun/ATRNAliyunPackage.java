/*
 * Lets the host app list the 阿里云 package among its React packages; both factories build a fresh,
 * never-null empty ArrayList on every call, so including it changes nothing at runtime.
 */
package com.mirivia.aliyun;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native package of the 阿里云 library. It registers no modules and no views.
 */
public class ATRNAliyunPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
