// Stand-in for the Baidu ad SDK's BaiduNativeManager (the SDK is not served here): loadExpressAd answers on the main looper with one template ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);
        void onNativeFail(int errorCode, String message);
        void onNoAd(int errorCode, String message);
        void onLpClosed();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * Ignores the request parameters and never calls onNoAd, unlike the SDK, which requests ads
     * over the network and can answer with no ad.
     */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                listener.onNativeFail(4001, "placement id is empty");
            } else {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
            }
        });
    }
}
