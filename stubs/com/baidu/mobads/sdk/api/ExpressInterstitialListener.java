// Stand-in for the Baidu ad SDK's ExpressInterstitialListener (the SDK is not served here): the interstitial callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onAdFailed(int errorCode, String message);
    void onNoAd(int errorCode, String message);
    void onADExposed();
    void onADExposureFailed();
    void onAdClick();
    void onAdClose();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onLpClosed();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
}
