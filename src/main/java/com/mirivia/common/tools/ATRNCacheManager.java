/*
 * React Native module registered as "ATRNCacheManager"; apart from the name it adds nothing to
 * ReactContextBaseJavaModule.
 */
package com.mirivia.common.tools;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNCacheManager extends ReactContextBaseJavaModule {

    public ATRNCacheManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNCacheManager";
    }
}
