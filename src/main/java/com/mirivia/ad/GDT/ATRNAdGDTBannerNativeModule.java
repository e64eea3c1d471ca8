/*
 * Lets JavaScript query and drive banner ads through a module registered under the name
 * "ATRNAdGDTBannerManager". Every method looks up a banner with manager.getSharedBanner using the
 * caller's union type and ad map, then asks it one capability question or runs one action on it.
 * It resolves the promise with the answer, or with null once the action has returned. The manager
 * comes from the constructor's caller and is kept for the module's lifetime, so no banner state is
 * held here.
 */
package com.mirivia.ad.GDT;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.List;

public class ATRNAdGDTBannerNativeModule extends ReactContextBaseJavaModule {

    private ATRNAdBannerManager manager;

    public ATRNAdGDTBannerNativeModule(ReactApplicationContext reactContext, ATRNAdBannerManager manager) {
        super(reactContext);
        this.manager = manager;
    }

    @ReactMethod
    public void canCustomContentView(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        promise.resolve(manager.getSharedBanner(unionType, adInterstitialMap).canCustomContentView());
    }

    @ReactMethod
    public void preferredSizes(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        // preferredSize gives a list of width and height maps; each is copied into a bridge map,
        // so [{width:320, height:50}] reaches JavaScript unchanged, and a null or empty list
        // resolves as an empty array.
        List<HashMap<String, Double>> sizes = manager.getSharedBanner(unionType, adInterstitialMap).preferredSize();

        WritableArray result = new WritableNativeArray();
        if (sizes != null && sizes.size() > 0) {
            for (HashMap<String, Double> size : sizes) {
                WritableMap sizeNative = new WritableNativeMap();
                sizeNative.putDouble("width", size.get("width"));
                sizeNative.putDouble("height", size.get("height"));
                result.pushMap(sizeNative);
            }
        }

        promise.resolve(result);
    }

    @ReactMethod
    public void canManualRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        promise.resolve(manager.getSharedBanner(unionType, adInterstitialMap).canManualRefresh());
    }

    @ReactMethod
    public void manualRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        // Only this action is posted to the UI queue thread, and its promise resolves there after
        // the refresh call returns; the other actions run on whatever thread called the bridge
        // method.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                manager.getSharedBanner(unionType, adInterstitialMap).manualRefresh();
                promise.resolve(null);
            }
        });
    }

    @ReactMethod
    public void canAutoRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        promise.resolve(manager.getSharedBanner(unionType, adInterstitialMap).canAutoRefresh());
    }

    @ReactMethod
    public void autoRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        manager.getSharedBanner(unionType, adInterstitialMap).autoRefresh();
        promise.resolve(null);
    }

    @ReactMethod
    public void canSetAutoRefreshInterval(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        promise.resolve(manager.getSharedBanner(unionType, adInterstitialMap).canSetAutoRefreshInterval());
    }

    @ReactMethod
    public void setAutoRefreshInterval(final String unionType, final ReadableMap adInterstitialMap, final int time, final Promise promise) {
        // time is handed to the banner as given, with no range check at this level.
        manager.getSharedBanner(unionType, adInterstitialMap).setAutoRefreshInterval(time);
        promise.resolve(null);
    }

    @ReactMethod
    public void canStopAutoRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        promise.resolve(manager.getSharedBanner(unionType, adInterstitialMap).canStopAutoRefresh());
    }

    @ReactMethod
    public void stopAutoRefresh(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
        manager.getSharedBanner(unionType, adInterstitialMap).stopAutoRefresh();
        promise.resolve(null);
    }

    @Override
    public String getName() {
        // JavaScript must use this name, which differs from the class name.
        return "ATRNAdGDTBannerManager";
    }
}
