// Stand-in for the Kuaishou ad SDK's KsAdSDK (the SDK is not served here): init records the app id; hands out the one load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();
    private static String appId;

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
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
