/*
 * Exposes reward-video ad control to JavaScript under the name "ATRNAdGDTAdRewardVideo". Each
 * bridge method passes its union type, ad map and promise unchanged to ATRNAdInterstitial, which
 * asks getInterstitial for the ad object and acts as its delegate. The only behaviour that belongs
 * to this module is choosing which ad class gets built.
 */
package com.mirivia.ad.GDT;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATRNAdInterstitial;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ATRNAdGDTAdRewardVideo extends ATRNAdInterstitial {

    public ATRNAdGDTAdRewardVideo(ReactApplicationContext reactContext) { super(reactContext); }

    @Override
    public String getName() { return "ATRNAdGDTAdRewardVideo"; }

    @Override
    protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
        return new ATAdGDTAdRewardVideo(getReactApplicationContext(), type, info, this);
    }

    @ReactMethod
    public void canQueryCached(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        super.canQueryCached(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void cached(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.cached(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void canManualRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.canManualRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void manualRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.manualRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void canAutoRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.canAutoRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void autoRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.autoRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void canStopAutoRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.canStopAutoRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void stopAutoRefresh(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
        super.stopAutoRefresh(unionType, adInterstitialMap, promise);
    }

    @ReactMethod
    public void show(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        super.show(unionType, adInterstitialMap, promise);
    }
}
