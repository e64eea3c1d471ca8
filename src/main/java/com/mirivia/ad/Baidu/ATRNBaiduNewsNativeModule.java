/*
 * React Native module registered as "ATRNBaiduNewsManager", separate from the "ATRNBaiduNews" name
 * of the ATRNBaiduNewsManager that its constructor takes.
 */
package com.mirivia.ad.Baidu;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNBaiduNewsNativeModule extends ReactContextBaseJavaModule {
    public ATRNBaiduNewsNativeModule(ReactApplicationContext reactContext, ATRNBaiduNewsManager manager) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNBaiduNewsManager";
    }
}
