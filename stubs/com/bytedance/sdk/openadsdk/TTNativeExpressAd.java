// Stand-in for the Pangle ad SDK's TTNativeExpressAd (the SDK is not served here): a plain view; render answers render success at the slot's size, showInteractionExpressAd answers onAdShow, both on the main looper; the view also reports onAdShow once it is in a window.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        TTAdSdk.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                // Always succeeds here with the slot's requested size; the SDK may call
                // onRenderFail instead.
                l.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        final ExpressAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                // onAdDismiss is never called here, even for an AdInteractionListener; the SDK
                // calls it when the interstitial closes.
                l.onAdShow(view, 0);
            }
        });
    }
}
