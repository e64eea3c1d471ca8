/*
 * Splash-ad module for JS, registered as "ATRNAdWmAdSplash". All refresh, cache and show logic
 * stays in ATRNAdInterstitial; this class adds only the name, the getInterstitial factory that
 * builds an ATAdWmAdSplash with itself as the last argument, and re-declarations of each bridge
 * method that call straight through to the base.
 */
package com.mirivia.ad.WmAd;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATRNAdInterstitial;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

/**
 * React Native module for splash ads, backed by ATAdWmAdSplash. That class shows the ad as soon as
 * it renders, so manualRefresh already puts the ad on screen.
 */
public class ATRNAdWmAdSplash extends ATRNAdInterstitial {

  public ATRNAdWmAdSplash(ReactApplicationContext reactContext) { super(reactContext); }

  @Override
  public String getName() { return "ATRNAdWmAdSplash"; }

  @Override
  protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
    // The splash reads the screen size from this context's resources.
    return new ATAdWmAdSplash(getReactApplicationContext(), type, info, this);
  }

  @ReactMethod
  public void canQueryCached(final String unionType, final ReadableMap adInterstitialMap, final Promise promise) {
    super.canQueryCached(unionType, adInterstitialMap, promise);
  }

  @ReactMethod
  public void cached(final String unionType, final ReadableMap adInterstitialMap,final Promise promise) {
    super.cached(unionType, adInterstitialMap, promise);
  }

  /**
   * The can* checks and their matching actions share one signature: the union type string, the map
   * describing the ad, and the promise that answers JS.
   */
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

  /**
   * Each forward passes its arguments unchanged, so argument checks and promise handling belong to
   * ATRNAdInterstitial.
   */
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
