// Stand-in for the Pangle ad SDK's CSJSplashAd (the SDK is not served here): a plain splash view that reports onSplashAdShow on the main looper once it is in a window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        // Blank view; it never calls close, unlike the SDK's splash on skip or countdown.
        splashView = new View(context);
        TTAdSdk.whenShown(splashView, () -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
