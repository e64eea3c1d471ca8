package com.mirivia.ad.AdSet;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdSetBannerNativeModule extends ReactContextBaseJavaModule {
    private ATRNAdSetBannerManager manager;

    public ATRNAdSetBannerNativeModule(ReactApplicationContext reactContext, ATRNAdSetBannerManager manager) {
        super(reactContext);
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "ATRNAdSetBannerManager";
    }
}
