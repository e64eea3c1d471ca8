// Stand-in for the GDT ad SDK's UnifiedBannerView (the SDK is not served here): a plain view; loadAD answers on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Records the interval; 0 means no refresh. */
    public void setRefresh(int seconds) {
        // Only stored, so nothing reloads; the SDK refreshes the banner at this interval.
        refreshSeconds = seconds;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "placement id is empty"));
            } else {
                listener.onADReceive();
            }
        });
    }
}
