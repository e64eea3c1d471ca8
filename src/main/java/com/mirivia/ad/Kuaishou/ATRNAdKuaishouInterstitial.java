/*
 * Binds the Kuaishou full-screen adapter into the shared React interstitial module.
 * getInterstitial builds an ATAdKuaishouInterstitial with this module's React application context
 * and with the module as delegate, so the adapter's context cast and its load, show and click
 * callbacks both land here. The React methods and delegate callbacks only pass through to
 * ATRNAdInterstitial. Each React method carries @ReactMethod in this class.
 */
package com.mirivia.ad.Kuaishou;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATRNAdInterstitial;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ATRNAdKuaishouInterstitial extends ATRNAdInterstitial {
    public ATRNAdKuaishouInterstitial(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // This is the name JS uses to find this module.
        return "ATRNAdKuaishouInterstitial";
    }

    @Override
    protected ATAdInterstitial getInterstitial(int type, HashMap<String, String> info) {
        // The adapter's show casts its context to ReactApplicationContext to reach the current
        // activity, so this must be a ReactApplicationContext. Passing this makes the module the
        // delegate for every event the adapter reports.
        return new ATAdKuaishouInterstitial(getReactApplicationContext(), type, info, this);
    }

    @ReactMethod
    @Override
    public void canQueryCached(final String type,
                               final ReadableMap info,
                               final Promise promise) {
        super.canQueryCached(type, info, promise);
    }

    @ReactMethod
    @Override
    public void cached(final String type,
                       final ReadableMap info,
                       final Promise promise) {
        // Answers whether an ad is loaded and not yet shown, because the adapter clears its ad
        // once it has been shown.
        super.cached(type, info, promise);
    }

    @ReactMethod
    @Override
    public void canManualRefresh(final String type,
                                 final ReadableMap info,
                                 final Promise promise) {
        super.canManualRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void manualRefresh(final String type,
                              final ReadableMap info,
                              final Promise promise) {
        // Loading finishes later, and its outcome comes back through onInterstitialLoaded or
        // onInterstitialFailedToLoad below.
        super.manualRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void canAutoRefresh(final String type,
                               final ReadableMap info,
                               final Promise promise) {
        super.canAutoRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void autoRefresh(final String type,
                            final ReadableMap info,
                            final Promise promise) {
        // The Kuaishou adapter's autoRefresh does nothing.
        super.autoRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void canStopAutoRefresh(final String type,
                                   final ReadableMap info,
                                   final Promise promise) {
        super.canStopAutoRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void stopAutoRefresh(final String type,
                                final ReadableMap info,
                                final Promise promise) {
        super.stopAutoRefresh(type, info, promise);
    }

    @ReactMethod
    @Override
    public void show(final String type,
                     final ReadableMap info,
                     final Promise promise) {
        // The adapter shows an ad only if one is loaded and an activity is current. Otherwise no
        // callback follows.
        super.show(type, info, promise);
    }

    @Override
    public void onInterstitialFailedToLoad(ATAdInterstitial interstitial, int errorCode, String errorMessage) {
        // Reached from the onError callback of either ad type's load listener in the adapter.
        super.onInterstitialFailedToLoad(interstitial, errorCode, errorMessage);
    }

    @Override
    public void onInterstitialLoaded(ATAdInterstitial interstitial) {
        super.onInterstitialLoaded(interstitial);
    }

    @Override
    public void onInterstitialPresented(ATAdInterstitial interstitial) {
        super.onInterstitialPresented(interstitial);
    }

    @Override
    public void onInterstitialClosed(ATAdInterstitial interstitial) {
        // Reached on onAdClosed for interstitials and on onPageDismiss for reward videos.
        super.onInterstitialClosed(interstitial);
    }

    @Override
    public void onInterstitialLeftApplication(ATAdInterstitial interstitial) {
        // The Kuaishou adapter never calls this.
        super.onInterstitialLeftApplication(interstitial);
    }

    @Override
    public void onInterstitialClicked(ATAdInterstitial interstitial) {
        // Reached from onAdClicked in either ad type's interaction listener.
        super.onInterstitialClicked(interstitial);
    }
}
