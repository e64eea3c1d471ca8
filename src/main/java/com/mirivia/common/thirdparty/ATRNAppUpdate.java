/*
 * React Native module registered under the name ATRNAppUpdate. It exposes checkAppUpdate and
 * getAppUpdateInfo to JavaScript, each taking a promise, and keeps no state of its own.
 */
package com.mirivia.common.thirdparty;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ATRNAppUpdate extends ReactContextBaseJavaModule  {
    public ATRNAppUpdate(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAppUpdate";
    }

    @ReactMethod
    public void checkAppUpdate(final Promise promise) {
    }

    @ReactMethod
    public void getAppUpdateInfo(final Promise promise) {
    }
}
