package com.mirivia.ad.Baidu;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNBaiduNewsNativeModule extends ReactContextBaseJavaModule {
    private ATRNBaiduNewsManager manager;

    public ATRNBaiduNewsNativeModule(ReactApplicationContext reactContext, ATRNBaiduNewsManager manager) {
        super(reactContext);
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "ATRNBaiduNewsManager";
    }
}
