/*
 * Exposes banner capability checks and refresh controls to JavaScript under the name
 * "ATRNAdWmAdBannerManager". On every call it looks up the banner through
 * ATRNAdBannerManager.getSharedBanner, using the given type and info. A capability check resolves
 * with the banner's boolean, and an action resolves with null. Only manualRefresh runs on the UI
 * queue thread; every other method runs on the thread that called it.
 */
package com.mirivia.ad.WmAd;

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
 * Bridges banner calls from JavaScript to the shared banner found by its type and info map.
 * Each method settles its promise after the call returns.
 */
public class ATRNAdWmAdBannerNativeModule extends ReactContextBaseJavaModule {
  /**
   * Set once by the constructor; every bridge method looks up its banner here.
   */
  private ATRNAdBannerManager manager;

  public ATRNAdWmAdBannerNativeModule(ReactApplicationContext reactContext, ATRNAdBannerManager bannerManager) {
    super(reactContext);
    manager = bannerManager;
  }

  @Override
  public String getName() {
    return "ATRNAdWmAdBannerManager";
  }

  @ReactMethod
  public void canCustomContentView(final String type, final ReadableMap info, final Promise promise) {
    promise.resolve(manager.getSharedBanner(type, info).canCustomContentView());
  }

  @ReactMethod
  public void preferredSizes(final String type, final ReadableMap info, final Promise promise) {
    // Each size map becomes a {width, height} entry in the array, and a null or empty list gives
    // an empty array. Each map must hold both keys, because a missing key unboxes null.
    List<HashMap<String, Double>> sizes = manager.getSharedBanner(type, info).preferredSize();
    WritableArray arr = new WritableNativeArray();
    if (sizes != null && sizes.size() > 0) {
      for (HashMap<String, Double> hashMap : sizes) {
        WritableMap map = new WritableNativeMap();
        map.putDouble("width", hashMap.get("width"));
        map.putDouble("height", hashMap.get("height"));
        arr.pushMap(map);
      }
    }
    promise.resolve(arr);
  }

  @ReactMethod
  public void canManualRefresh(final String type, final ReadableMap info, final Promise promise) {
    promise.resolve(manager.getSharedBanner(type, info).canManualRefresh());
  }

  @ReactMethod
  public void manualRefresh(final String type, final ReadableMap info, final Promise promise) {
    // The refresh runs on the UI queue thread, and the promise resolves there only after the
    // refresh returns.
    getReactApplicationContext().runOnUiQueueThread(() -> {
      manager.getSharedBanner(type, info).manualRefresh();
      promise.resolve(null);
    });
  }

  @ReactMethod
  public void canAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    promise.resolve(manager.getSharedBanner(type, info).canAutoRefresh());
  }

  @ReactMethod
  public void autoRefresh(final String type, final ReadableMap info, final Promise promise) {
    manager.getSharedBanner(type, info).autoRefresh();
    promise.resolve(null);
  }

  @ReactMethod
  public void canSetAutoRefreshInterval(final String type, final ReadableMap info, final Promise promise) {
    promise.resolve(manager.getSharedBanner(type, info).canSetAutoRefreshInterval());
  }

  @ReactMethod
  public void setAutoRefreshInterval(final String type, final ReadableMap info, final int interval, final Promise promise) {
    // The interval is passed through unchanged, so its unit and valid range are whatever the
    // banner accepts.
    manager.getSharedBanner(type, info).setAutoRefreshInterval(interval);
    promise.resolve(null);
  }

  @ReactMethod
  public void canStopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    promise.resolve(manager.getSharedBanner(type, info).canStopAutoRefresh());
  }

  @ReactMethod
  public void stopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    manager.getSharedBanner(type, info).stopAutoRefresh();
    promise.resolve(null);
  }
}
