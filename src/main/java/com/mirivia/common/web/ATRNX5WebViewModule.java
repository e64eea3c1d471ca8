/*
 * React Native module registered as "ATRNX5WebViewModule"; it adds only the name, while the view
 * itself comes from ATRNX5WebViewManager.
 */
package com.mirivia.common.web;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNX5WebViewModule extends ReactContextBaseJavaModule {

    public ATRNX5WebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNX5WebViewModule";
    }
}
