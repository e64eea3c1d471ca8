/*
 * React Native module, exposed as "ATRNAdWmAd", that starts ATAdWmAd SDK initialization on the UI
 * thread of the current activity. It resolves the JavaScript promise with the result that the init
 * callback reports.
 */
package com.mirivia.ad.WmAd;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ATRNAdWmAd extends ReactContextBaseJavaModule {
  private ReactApplicationContext mContext;

  public ATRNAdWmAd(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  @Override
  public String getName() {
    return "ATRNAdWmAd";
  }

  @ReactMethod
  public void initSDK(final String appId, final String appName, final Promise promise) {
    Activity activity = mContext.getCurrentActivity();
    // If there is no current activity, init is not started and the promise is rejected.
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The promise resolves with whatever value the init callback passes. If the promise is
          // null, that value is dropped.
          ATAdWmAd.initSDK(mContext,appId, appName, result -> {
            if (promise != null) {
              promise.resolve(result);
            }
          });
        }
      });
    } else if (promise != null) {
      promise.reject("-1", "activity cannot be null");
    }
  }
}
