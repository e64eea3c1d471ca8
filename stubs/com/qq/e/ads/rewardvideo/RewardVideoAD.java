// Stand-in for the GDT ad SDK's RewardVideoAD (the SDK is not served here): loadAD answers on the main looper; showAD answers shown and exposed.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    /** True from a successful load until the ad is shown. */
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                valid = false;
                listener.onError(new AdError(4001, "placement id is empty"));
            } else {
                valid = true;
                listener.onADLoad();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD() {
        if (!valid) {
            return;
        }
        valid = false;
        // No video plays, so onReward, onVideoComplete and onADClose never come; the SDK sends
        // them as its video plays.
        listener.onADShow();
        listener.onADExpose();
    }
}
