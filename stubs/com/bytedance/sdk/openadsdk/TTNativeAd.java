// Stand-in for the Pangle ad SDK's TTNativeAd (the SDK is not served here): texts made from the code id; a registered container reports onAdShow once it is in a window.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    private final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public TTImage getIcon() { return new TTImage("file:///android_asset/ads/" + codeId + "/icon.png"); }

    /**
     * Made from the code id here; the SDK returns the ad's own title.
     */
    public String getTitle() { return "Title of ad " + codeId; }

    public String getDescription() { return "Description of ad " + codeId; }

    /** Clicks come from the user, so the click view is not watched here. */
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        TTAdSdk.whenShown(container, () -> listener.onAdShow(this));
    }
}
