/*
 * Static bridge between the host activity and the library: start-up primes the shared device
 * manager and the OAID lookup, while resume and pause are relayed unchanged to
 * ATRNAppLifeCycleObserver. Nothing is stored in this class, so every call only forwards to those
 * helpers.
 */
package com.mirivia.ad.Core;

import android.content.Context;

import com.mirivia.common.tools.ATRNAppLifeCycleObserver;
import com.mirivia.device.ATDeviceManager;
import com.mirivia.device.OAIDHelper;

/**
 * Entry points the main activity calls at start-up and on its lifecycle changes.
 */
public class ATAdController {

    /**
     * Gives the device manager its context before any module reads it, then starts the OAID
     * lookup, which stores the id asynchronously.
     */
    public static void initAdModule(Context context) {
        ATDeviceManager.sharedManager().setContext(context);
        OAIDHelper.setup(context);
    }

    public static void onActivityResume() {
        ATRNAppLifeCycleObserver.mainActivityOnResume();
    }

    public static void onActivityPause() {
        ATRNAppLifeCycleObserver.mainActivityOnPause();
    }

    public static void onActivityDestroy() {
        // Nothing is held here, so there is nothing to release.
    }
}
