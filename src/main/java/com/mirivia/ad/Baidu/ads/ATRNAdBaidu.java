/*
 * Binds the Baidu SDK to this app: JS calls initWithAppId with the id, and AdView.setAppSid stores
 * it against the application context held by this React module.
 */
package com.mirivia.ad.Baidu.ads;

import com.baidu.mobads.sdk.api.AdView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module "ATRNAdBaidu": starts the Baidu ad SDK with the app id JS passes.
 */
public class ATRNAdBaidu extends ReactContextBaseJavaModule {

    public ATRNAdBaidu(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdBaidu";
    }

    @ReactMethod
    public void initWithAppId(String appId) {
        // Must run before the first Baidu ad is requested. The permission flags are already set
        // by ATRNAdPackage.
        AdView.setAppSid(getReactApplicationContext(), appId);
    }
}
