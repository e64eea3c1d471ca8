// Stand-in for the GDT ad SDK's GDTAdSdk (the SDK is not served here): records the app id; start answers on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Fails when no app id was given to initWithoutStart. */
    public static void start(OnStartListener listener) {
        final boolean hasAppId = appId != null && !appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("app id is empty"));
            }
        });
    }
}
