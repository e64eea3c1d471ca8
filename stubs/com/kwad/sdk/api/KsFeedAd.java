// Stand-in for the Kuaishou ad SDK's KsFeedAd (the SDK is not served here): render answers on the main looper with a plain view, which reports onAdShow once it is in a window.
package com.kwad.sdk.api;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);
        void onAdRenderFailed(int code, String msg);
    }

    private AdInteractionListener listener;
    private KsAdVideoPlayConfig videoPlayConfig;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    /** Loads take no context, so the view is made with the application's. */
    public void render(AdRenderListener renderListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = new View(ActivityThread.currentApplication());
            KsAdSDK.whenShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            renderListener.onAdRenderSuccess(view);
        });
    }
}
