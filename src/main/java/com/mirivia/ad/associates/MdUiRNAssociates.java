/*
 * React Native module registered as "MdUiRNAssociates"; the name is its only override of
 * ReactContextBaseJavaModule.
 */
package com.mirivia.ad.associates;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MdUiRNAssociates extends ReactContextBaseJavaModule {

    public MdUiRNAssociates(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MdUiRNAssociates";
    }
}
