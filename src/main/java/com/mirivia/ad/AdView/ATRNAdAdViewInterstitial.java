/*
 * React Native module registered as "ATRNAdAdViewInterstitial"; its only override is the name, so
 * JS reaches nothing else through it.
 */
package com.mirivia.ad.AdView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdAdViewInterstitial extends ReactContextBaseJavaModule {

    public ATRNAdAdViewInterstitial(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdAdViewInterstitial";
    }
}
