// Stand-in for the Baidu ad SDK's ExpressInterstitialAd (the SDK is not served here): load answers on the main looper; show answers exposed.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    /** True from a successful load until the ad is shown. */
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = adPlaceId != null && !adPlaceId.isEmpty();
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onADLoaded();
            } else {
                listener.onAdFailed(4001, "placement id is empty");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows no UI here and only calls onADExposed, while the SDK displays the interstitial ad on
     * screen.
     */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onADExposed();
        }
    }
}
