/*
 * Callbacks through which an ATAdInterstitial reports loading, presentation, clicks, leaving the
 * app, closing, skipping and rewards; every method except viewGroupForPresentingInterstitial
 * receives the interstitial.
 */
package com.mirivia.ad.Core;

import android.view.ViewGroup;

public interface ATAdInterstitialDelegate {
    void onInterstitialLoaded(ATAdInterstitial interstitial);

    void onInterstitialFailedToLoad(ATAdInterstitial interstitial, int errorCode, String errorMessage);

    ViewGroup viewGroupForPresentingInterstitial();

    void onInterstitialPresented(ATAdInterstitial interstitial);

    void onInterstitialClicked(ATAdInterstitial interstitial);

    void onInterstitialLeftApplication(ATAdInterstitial interstitial);

    void onInterstitialClosed(ATAdInterstitial interstitial);

    void onInterstitialSkipped(ATAdInterstitial interstitial);

    void onRewardVideoRewarded(ATAdInterstitial interstitial);
}
