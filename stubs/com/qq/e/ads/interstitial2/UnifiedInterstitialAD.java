// Stand-in for the GDT ad SDK's UnifiedInterstitialAD (the SDK is not served here): loadAD answers on the main looper (received, then rendered); show answers opened and exposed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    /** True from a successful load until the ad is shown. */
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                valid = false;
                listener.onNoAD(new AdError(4001, "placement id is empty"));
            } else {
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        if (!valid) {
            return;
        }
        valid = false;
        // Nothing is displayed and onADClosed never follows; the SDK shows the ad and reports its
        // closing.
        listener.onADOpened();
        listener.onADExposure();
    }
}
