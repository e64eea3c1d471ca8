/*
 * A native module whose single JS method reads a static field, so JS receives whatever
 * MainActivity stored before it asked.
 */
package com.selraro.battery.common.mob;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Hands the payload of the push that opened the app to JS. MainActivity fills pushDataString from
 * the launch intent; it stays null when the app was not opened from a push.
 */
public class ATRNMobPush extends ReactContextBaseJavaModule {

  /**
   * Static and never reset here, so every module instance and every later call sees the same
   * payload.
   */
  public static String pushDataString = null;

  public ATRNMobPush(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ATRNMobPush";
  }

  @ReactMethod
  public void getPushData(Promise promise) {
    // Resolves null when nothing was stored; it never rejects.
    promise.resolve(pushDataString);
  }
}
