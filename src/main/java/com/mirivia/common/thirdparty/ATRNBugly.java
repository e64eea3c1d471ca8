/*
 * Bridges the Bugly crash reporter to JavaScript. init starts crash reporting for the given app
 * code and then resolves, and testCrash asks Bugly to raise a test Java crash.
 */
package com.mirivia.common.thirdparty;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.crashreport.CrashReport;

public class ATRNBugly extends ReactContextBaseJavaModule  {
    public ATRNBugly(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNBugly";
    }

    @ReactMethod
    public void init(final String appCode, final Promise promise) {
        // Uses the application context rather than the current activity, so no activity is needed.
        // The promise resolves with null as soon as the call returns.
        CrashReport.initCrashReport(getReactApplicationContext(), appCode, false);
        promise.resolve(null);
    }

    @ReactMethod
    public void testCrash() {
        // Takes no promise, since the call raises a Java crash for Bugly to record.
        CrashReport.testJavaCrash();
    }
}
