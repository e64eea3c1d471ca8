/*
 * Makes the Baidu interstitial available to JavaScript under the module name
 * "ATRNAdBaiduInterstitial". getInterstitial creates an ATAdBaiduInterstitial with this module as
 * its delegate, so the ad's load, show and click events come back here. Each @ReactMethod below
 * passes its arguments unchanged to the base method of the same name and exposes it under this
 * module.
 */
package com.mirivia.ad.Baidu.ads;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATRNAdInterstitial;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ATRNAdBaiduInterstitial extends ATRNAdInterstitial {

    public ATRNAdBaiduInterstitial(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Every call returns a fresh ad object. Passing this module as the delegate is what routes
     * that object's callbacks back to the bridge.
     */
    @Override
    protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
        return new ATAdBaiduInterstitial(this.getReactApplicationContext(), type, info, this);
    }

    /**
     * JavaScript looks the module up by this string, so it must stay unique among registered
     * modules, including the reward video module.
     */
    @Override
    public String getName() {
        return "ATRNAdBaiduInterstitial";
    }

    @ReactMethod
    public void canQueryCached(final String type, final ReadableMap info, final Promise promise){
        super.canQueryCached(type, info, promise);
    }

    @ReactMethod
    public void cached(final String type, final ReadableMap info, final Promise promise){
        super.cached(type, info, promise);
    }

    @ReactMethod
    public void canManualRefresh(final String type, final ReadableMap info, final Promise promise){
        super.canManualRefresh(type, info, promise);
    }

    @ReactMethod
    public void manualRefresh(final String type, final ReadableMap info, final Promise promise){
        // The base class handles finding the interstitial for the type and settling the promise.
        super.manualRefresh(type, info, promise);
    }

    @ReactMethod
    public void canAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        super.canAutoRefresh(type, info, promise);
    }

    @ReactMethod
    public void autoRefresh(final String type, final ReadableMap info, final Promise promise){
        super.autoRefresh(type, info, promise);
    }

    @ReactMethod
    public void canStopAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        super.canStopAutoRefresh(type, info, promise);
    }

    @ReactMethod
    public void stopAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        super.stopAutoRefresh(type, info, promise);
    }

    @ReactMethod
    public void show(final String type, final ReadableMap info, final Promise promise){
        super.show(type, info, promise);
    }
}
