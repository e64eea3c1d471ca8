/*
 * Returns whatever host was last stored in the public field; nothing here creates one.
 */
package com.selraro.battery;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

/**
 * Holds the React host. MainActivity sets it, with every package listed, before React starts.
 */
public class MainApplication extends Application implements ReactApplication {

  /**
   * Null until assigned, so getReactNativeHost returns null before MainActivity sets it.
   */
  public ReactNativeHost mReactNativeHost;

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
