/*
 * React Native module registered as "XianWanRNAssociates"; its constructor takes the Application
 * as well as the context, and getName is its only override.
 */
package com.mirivia.ad.associates;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class XianWanRNAssociates extends ReactContextBaseJavaModule {
    public XianWanRNAssociates(ReactApplicationContext reactContext, Application application) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "XianWanRNAssociates";
    }
}
