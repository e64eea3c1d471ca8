package com.mirivia.ad.AdView;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdAdViewBannerNativeModule extends ReactContextBaseJavaModule {
    private ATRNAdBannerManager manager;

    public ATRNAdAdViewBannerNativeModule(ReactApplicationContext reactContext, ATRNAdBannerManager manager) {
        super(reactContext);
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "ATRNAdAdViewBannerManager";
    }
}
