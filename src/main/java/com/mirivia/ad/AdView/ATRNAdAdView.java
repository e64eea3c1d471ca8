/*
 * React Native module registered on the bridge as "ATRNAdAdView"; getName is its only override, so
 * it offers JS no callable methods.
 */
package com.mirivia.ad.AdView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdAdView extends ReactContextBaseJavaModule {

    public ATRNAdAdView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdAdView";
    }
}
