/*
 * React Native module registered as "ATRNAdSetBannerManager", a name distinct from the
 * "ATRNAdSetBanner" returned by the ATRNAdSetBannerManager class its constructor receives.
 */
package com.mirivia.ad.AdSet;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdSetBannerNativeModule extends ReactContextBaseJavaModule {
    public ATRNAdSetBannerNativeModule(ReactApplicationContext reactContext, ATRNAdSetBannerManager manager) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdSetBannerManager";
    }
}
