// Stand-in for the Baidu ad SDK's RewardVideoAd (the SDK is not served here): load answers on the main looper; show answers shown.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;
    /** True from a successful load until the ad is shown. */
    private boolean ready;

    public interface RewardVideoAdListener {
        void onAdLoaded();
        void onAdFailed(String message);
        void onAdShow();
        void onAdClick();
        void onAdClose(float playProgress);
        void onAdSkip(float playProgress);
        void onRewardVerify(boolean verified);
        void playCompletion();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    /** The failure callback carries a message only. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = adPlaceId != null && !adPlaceId.isEmpty();
            if (ready) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed("placement id is empty");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        // Only onAdShow is called here; the SDK goes on to play the video and reports reward,
        // completion and close.
        listener.onAdShow();
    }
}
