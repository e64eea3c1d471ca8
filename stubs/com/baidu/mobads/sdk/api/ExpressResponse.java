// Stand-in for the Baidu ad SDK's ExpressResponse (the SDK is not served here): one template ad; render answers render success on the main looper with a plain view.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ExpressResponse {
    private final Context context;
    private ExpressInteractionListener listener;
    private Activity activity;

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdUnionClick();
        void onAdRenderSuccess(View view, float width, float height);
        void onAdRenderFail(View view, String reason, int code);
    }

    ExpressResponse(Context context) {
        this.context = context;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                View view = new View(activity != null ? activity : context);
                // A new view is not laid out, so width and height are both 0 here, unlike the
                // SDK's rendered size.
                listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }
}
