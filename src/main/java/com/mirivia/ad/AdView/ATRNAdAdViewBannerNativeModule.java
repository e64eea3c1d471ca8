/*
 * React Native module registered as "ATRNAdAdViewBannerManager"; unlike its AdSet counterpart, the
 * constructor accepts any ATRNAdBannerManager rather than one network's subclass.
 */
package com.mirivia.ad.AdView;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdAdViewBannerNativeModule extends ReactContextBaseJavaModule {
    public ATRNAdAdViewBannerNativeModule(ReactApplicationContext reactContext, ATRNAdBannerManager manager) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdAdViewBannerManager";
    }
}
