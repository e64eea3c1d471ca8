/*
 * Exposes the Kuaishou banner's capability checks and refresh controls to JavaScript as
 * promise-based React methods. Each React method looks up the shared banner for the given type and
 * info through the ATRNAdBannerManager passed in. It then calls the matching banner method and
 * resolves the promise with that method's result, or with null for actions. Only manualRefresh is
 * moved onto the UI queue thread before it touches the banner, and preferredSizes converts the
 * Java size maps into a JS array of width/height maps.
 */
package com.mirivia.ad.Kuaishou;

import com.mirivia.ad.Core.ATAdBanner;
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

public class ATRNAdKuaishouBannerNativeModule extends ReactContextBaseJavaModule {
    /**
     * Supplies the shared banners. The module holds no banner state of its own.
     */
    private ATRNAdBannerManager manager;
    public ATRNAdKuaishouBannerNativeModule(ReactApplicationContext reactContext, ATRNAdBannerManager manager) {
        super(reactContext);
        this.manager = manager;
    }

    @ReactMethod
    public void canCustomContentView(final String type,
                                     final ReadableMap info,
                                     final Promise promise) {
        // The Kuaishou banner answers true only for the native type.
        promise.resolve(manager.getSharedBanner(type, info).canCustomContentView());
    }

    @ReactMethod
    public void preferredSizes(final String type,
                               final ReadableMap info,
                               final Promise promise) {
        // The Kuaishou banner returns null here, so the promise receives an empty array.
        List<HashMap<String, Double>> all = manager.getSharedBanner(type, info).preferredSize();
        WritableArray array = new WritableNativeArray();
        if (all != null && all.size() > 0) {
            for (HashMap<String, Double> dic : all) {
                WritableMap map = new WritableNativeMap();
                // Each map must hold both "width" and "height". A missing key unboxes null and
                // throws NullPointerException.
                map.putDouble("width", dic.get("width"));
                map.putDouble("height", dic.get("height"));
                array.pushMap(map);
            }
        }
        promise.resolve(array);
    }

    @ReactMethod
    public void canManualRefresh(final String type,
                                 final ReadableMap info,
                                 final Promise promise) {
        promise.resolve(manager.getSharedBanner(type, info).canManualRefresh());
    }

    @ReactMethod
    public void manualRefresh(final String type,
                              final ReadableMap info,
                              final Promise promise) {
        // The refresh runs on the UI queue thread, and the promise resolves as soon as that call
        // returns. Load results come later through the banner's delegate, not through this
        // promise.
        this.getReactApplicationContext().runOnUiQueueThread(() -> {
            manager.getSharedBanner(type, info).manualRefresh();
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void canAutoRefresh(final String type,
                               final ReadableMap info,
                               final Promise promise) {
        promise.resolve(manager.getSharedBanner(type, info).canAutoRefresh());
    }

    @ReactMethod
    public void autoRefresh(final String type,
                            final ReadableMap info,
                            final Promise promise) {
        // Runs on the calling thread, unlike manualRefresh. The Kuaishou banner's autoRefresh does
        // nothing.
        manager.getSharedBanner(type, info).autoRefresh();
        promise.resolve(null);
    }

    @ReactMethod
    public void canSetAutoRefreshInterval(final String type,
                                          final ReadableMap info,
                                          final Promise promise) {
        promise.resolve(manager.getSharedBanner(type, info).canSetAutoRefreshInterval());
    }

    @ReactMethod
    public void setAutoRefreshInterval(final String type,
                                       final ReadableMap info,
                                       final int second,
                                       final Promise promise) {
        ATAdBanner banner = manager.getSharedBanner(type, info);
        // The Kuaishou banner ignores the interval and reports canSetAutoRefreshInterval as false.
        banner.setAutoRefreshInterval(second);
        promise.resolve(null);
    }

    @ReactMethod
    public void canStopAutoRefresh(final String type,
                                   final ReadableMap info,
                                   final Promise promise) {
        promise.resolve(manager.getSharedBanner(type, info).canStopAutoRefresh());
    }

    @ReactMethod
    public void stopAutoRefresh(final String type,
                                final ReadableMap info,
                                final Promise promise) {
        manager.getSharedBanner(type, info).stopAutoRefresh();
        promise.resolve(null);
    }

    @Override
    public String getName() {
        // JS finds this module by this name, which differs from the ATRNAdKuaishouBanner name of
        // the view manager.
        return "ATRNAdKuaishouBannerManager";
    }
}
