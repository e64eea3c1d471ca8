/*
 * React Native module registered as "ATRNAdSetInterstitial"; apart from that name it adds nothing
 * to ReactContextBaseJavaModule.
 */
package com.mirivia.ad.AdSet;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdSetInterstitial extends ReactContextBaseJavaModule {

    public ATRNAdSetInterstitial(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdSetInterstitial";
    }
}
