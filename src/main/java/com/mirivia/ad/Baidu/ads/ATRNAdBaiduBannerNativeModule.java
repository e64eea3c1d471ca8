/*
 * Exposes banner capability queries and refresh controls to JavaScript. Only manualRefresh moves
 * its work onto the UI queue thread; every other method reaches the banner on the thread the
 * bridge calls it on. preferredSizes turns the banner's list of Java maps into a JavaScript array
 * of width and height objects. Every method resolves its promise and never rejects it.
 */
package com.mirivia.ad.Baidu.ads;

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

/**
 * React Native module registered as "ATRNAdBaiduBannerManager". Each method gets the shared banner
 * for a type and info map from the manager, then resolves the promise with the result.
 */
public class ATRNAdBaiduBannerNativeModule extends ReactContextBaseJavaModule {
    /**
     * Supplied by the caller and never replaced. Banner lookup and reuse are left entirely to it.
     */
    private ATRNAdBannerManager manager;

    public ATRNAdBaiduBannerNativeModule(ReactApplicationContext reactApplicationContext, ATRNAdBannerManager manager){
        super(reactApplicationContext);
        this.manager = manager;
    }

    @Override
    public String getName() {
        return "ATRNAdBaiduBannerManager";
    }

    @ReactMethod
    public void canCustomContentView(final String type, final ReadableMap info, final Promise promise){
        // The same type and info give the manager's shared banner, so queries and refreshes
        // from JS act on one banner object.
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        promise.resolve(banner.canCustomContentView());
    }

    /**
     * A null or empty list from the banner resolves to an empty array, so JavaScript always
     * receives an array; ATAdBaiduBanner, whose preferredSize returns null, takes this path.
     */
    @ReactMethod
    public void preferredSizes(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        List<HashMap<String, Double>> sizes = banner.preferredSize();

        WritableArray arr = new WritableNativeArray();
        if(sizes != null && sizes.size() > 0){
            for (HashMap<String,Double> map : sizes) {
                WritableMap obj = new WritableNativeMap();
                // Each map must hold both "width" and "height". A missing key yields a null
                // Double, and unboxing it for putDouble throws NullPointerException.
                obj.putDouble("width", map.get("width"));
                obj.putDouble("height", map.get("height"));
                arr.pushMap(obj);
            }
        }
        promise.resolve(arr);
    }

    @ReactMethod
    public void canManualRefresh(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        promise.resolve(banner.canManualRefresh());
    }

    /**
     * Both the banner lookup and the refresh run inside the lambda on the UI queue thread. The
     * promise resolves with null as soon as manualRefresh returns, before any load result, which
     * arrives separately through the banner's delegate.
     */
    @ReactMethod
    public void manualRefresh(final String type, final ReadableMap info, final Promise promise){
        ReactApplicationContext ctx = this.getReactApplicationContext();
        ctx.runOnUiQueueThread(()->{
            ATAdBanner banner = this.manager.getSharedBanner(type, info);
            banner.manualRefresh();
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void canAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        promise.resolve(banner.canAutoRefresh());
    }

    /**
     * For ATAdBaiduBanner, this method and the other auto-refresh calls below do nothing, yet the
     * promise still resolves with null as if they had worked.
     */
    @ReactMethod
    public void autoRefresh(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        banner.autoRefresh();
        promise.resolve(null);
    }

    @ReactMethod
    public void canSetAutoRefreshInterval(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        promise.resolve(banner.canSetAutoRefreshInterval());
    }

    /**
     * seconds is passed on unchecked, and the banner alone decides what to do with it.
     */
    @ReactMethod
    public void setAutoRefreshInterval(final String type, final ReadableMap info, final int seconds, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        banner.setAutoRefreshInterval(seconds);
        promise.resolve(null);
    }

    @ReactMethod
    public void canStopAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        promise.resolve(banner.canStopAutoRefresh());
    }

    @ReactMethod
    public void stopAutoRefresh(final String type, final ReadableMap info, final Promise promise){
        ATAdBanner banner = this.manager.getSharedBanner(type, info);
        banner.stopAutoRefresh();
        promise.resolve(null);
    }
}
