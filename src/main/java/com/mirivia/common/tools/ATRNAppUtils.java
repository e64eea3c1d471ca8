/*
 * React Native module registered as "ATRNAppUtils"; getName is its only override, so JS reaches no
 * methods through it.
 */
package com.mirivia.common.tools;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAppUtils extends ReactContextBaseJavaModule {

    public ATRNAppUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNAppUtils";
    }
}
