/*
 * Lets JS drive the splash: show and hide pass the current activity, possibly null, to
 * SplashScreenHelper, and addIcon adds an icon by id to a splash that is still open.
 */
package com.mirivia.common.tools;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * JS side of SplashScreenHelper, which does its own UI-thread work for show and hide.
 */
public class RNSplashScreenModule extends ReactContextBaseJavaModule {

    public RNSplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSplashScreen";
    }

    @ReactMethod
    public void show(boolean fullScreen) {
        SplashScreenHelper.show(getCurrentActivity(), fullScreen);
    }

    @ReactMethod
    public void hide() {
        SplashScreenHelper.hide(getCurrentActivity());
    }

    /**
     * Runs on the UI thread after the dialog that show builds there; without a splash it does nothing.
     */
    @ReactMethod
    public void addIcon(final String spId) {
        Activity activity = getCurrentActivity();
        if (activity == null || spId == null) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise queues
        // it behind earlier UI work such as a pending show.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SplashScreenHelper.mSplashDialog != null) {
                    SplashScreenHelper.addIcon(spId);
                }
            }
        });
    }
}
