/*
 * React Native module "ATRNAdWmAdRewardVideo" that reuses the ATRNAdInterstitial bridge and
 * supplies ATAdWmAdRewardVideo objects through getInterstitial. Each override only calls the
 * superclass and is redeclared with @ReactMethod so that it is exported on this module.
 */
package com.mirivia.ad.WmAd;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATRNAdInterstitial;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ATRNAdWmAdRewardVideo extends ATRNAdInterstitial {

  public ATRNAdWmAdRewardVideo(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
    // The new ad gets this module as its delegate, so the reward, skip and close events reach the
    // superclass delegate methods.
    return new ATAdWmAdRewardVideo(getReactApplicationContext(), type, info, this);
  }

  @Override
  @ReactMethod
  public void canQueryCached(final String type, final ReadableMap info, final Promise promise) {
    super.canQueryCached(type, info, promise);
  }

  @Override
  @ReactMethod
  public void cached(final String type, final ReadableMap info, final Promise promise) {
    // ATAdWmAdRewardVideo answers both canQueryCached and cached with false, whatever it has
    // loaded.
    super.cached(type, info, promise);
  }

  @Override
  @ReactMethod
  public void canManualRefresh(final String type, final ReadableMap info, final Promise promise) {
    super.canManualRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void manualRefresh(final String type, final ReadableMap info, final Promise promise) {
    // Starts a rewarded video load. After each close the ad object starts its next load on its
    // own.
    super.manualRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void canAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    super.canAutoRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void autoRefresh(final String type, final ReadableMap info, final Promise promise) {
    super.autoRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void canStopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    super.canStopAutoRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void stopAutoRefresh(final String type, final ReadableMap info, final Promise promise) {
    super.stopAutoRefresh(type, info, promise);
  }

  @Override
  @ReactMethod
  public void show(final String type, final ReadableMap info, final Promise promise) {
    // The ad object ignores show until a video has loaded.
    super.show(type, info, promise);
  }

  @Override
  public String getName() {
    return "ATRNAdWmAdRewardVideo";
  }
}
