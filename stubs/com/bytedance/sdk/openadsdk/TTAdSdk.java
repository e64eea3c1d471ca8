// Stand-in for the Pangle ad SDK's TTAdSdk (the SDK is not served here): init records the app id; start answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static String appId;

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        // Only the app id is kept here; the SDK applies the rest of the config too.
        appId = config.appId;
    }

    /** Fails when init was given no app id. */
    public static void start(Callback callback) {
        final boolean hasAppId = appId != null && !appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** Runs shown on the main looper once the view is in a window (at once if it already is). */
    static void whenShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
