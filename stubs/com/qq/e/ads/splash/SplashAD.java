// Stand-in for the GDT ad SDK's SplashAD (the SDK is not served here): fetchAndShowIn answers on the main looper, putting a plain view in the container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Loaded, then presented and exposed; the dismissal comes from the user. */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "placement id is empty"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(new View(container.getContext()));
            // No onADTick countdown is sent; the SDK's splash ticks down and then dismisses
            // itself.
            listener.onADPresent();
            listener.onADExposure();
        });
    }
}
