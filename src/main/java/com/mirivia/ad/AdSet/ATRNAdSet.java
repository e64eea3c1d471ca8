/*
 * React Native module registered on the bridge as "ATRNAdSet"; getName is its only override, so JS
 * reaches no methods through it.
 */
package com.mirivia.ad.AdSet;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAdSet extends ReactContextBaseJavaModule {

    public ATRNAdSet(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAdSet";
    }
}
