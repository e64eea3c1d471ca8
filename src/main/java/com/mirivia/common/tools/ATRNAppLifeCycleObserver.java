/*
 * Keeps the React context in a static field so the static mainActivityOnResume and
 * mainActivityOnPause hooks can tell whether the module has been constructed. Those hooks can be
 * called without a module instance, and both return at once while no instance exists.
 */
package com.mirivia.common.tools;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ATRNAppLifeCycleObserver extends ReactContextBaseJavaModule {
    private static ReactContext mContext;

    public ATRNAppLifeCycleObserver(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "ATRNAppLifeCycleObserver";
    }

    public static void mainActivityOnResume(){
        if (mContext == null) {
            return;
        }
    }

    public static void mainActivityOnPause(){
        if (mContext == null) {
            return;
        }
    }
}
