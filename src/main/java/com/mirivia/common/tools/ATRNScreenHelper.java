/*
 * Reports to JavaScript whether the device's virtual navigation bar is hidden. It reads a global
 * system setting and resolves a map with an isHidden flag.
 */
package com.mirivia.common.tools;

import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class ATRNScreenHelper extends ReactContextBaseJavaModule {
    private ReactContext context;
    private static final String NAVIGATION = "navigationBarBackground";

    public ATRNScreenHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "ATRNScreenHelper";
    }

    @ReactMethod
    public void isVirtualBarHidden(final Promise promise) {
        WritableMap map = Arguments.createMap();
        // A missing setting reads as the default 0, so devices without force_fsg_nav_bar report
        // isHidden false. Any non-zero value counts as hidden.
        map.putBoolean("isHidden", Settings.Global.getInt(context.getContentResolver(),"force_fsg_nav_bar",0) != 0);
        promise.resolve(map);
    }
}
