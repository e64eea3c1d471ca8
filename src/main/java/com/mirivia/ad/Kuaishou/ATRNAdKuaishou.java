/*
 * Initialises the Kuaishou ad SDK from JS: initWithAppId wraps the app id in an SdkConfig that
 * carries nothing else and passes it with the application context to KsAdSDK.init.
 */
package com.mirivia.ad.Kuaishou;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * React Native module "ATRNAdKuaishou": starts the Kuaishou ad SDK with the app id JS passes.
 */
public class ATRNAdKuaishou extends ReactContextBaseJavaModule {
    public ATRNAdKuaishou(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdKuaishou";
    }

    @ReactMethod
    public void initWithAppId(String appId) {
        // The banners and interstitials load through KsAdSDK.getLoadManager(), so this must run
        // before the first of them refreshes.
        KsAdSDK.init(getReactApplicationContext(), new SdkConfig.Builder()
                .appId(appId)
                .build());
    }
}
