// Stand-in for the Kuaishou ad SDK's KsNativeAd (the SDK is not served here): texts made from the placement id; a registered container reports onAdShow once it is in a window.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public String getActionDescription() { return "Open ad " + posId; }

    public String getProductName() { return "Product of ad " + posId; }

    public String getAppName() { return "App of ad " + posId; }

    public String getAdDescription() { return "Description of ad " + posId; }

    public String getAppIconUrl() { return "file:///android_asset/ads/" + posId + "/icon.png"; }

    public String getAdSourceLogoUrl(int type) { return "file:///android_asset/ads/" + posId + "/logo.png"; }

    /** Clicks come from the user, so the click views are not watched here. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener) {
        KsAdSDK.whenShown(container, () -> listener.onAdShow(this));
    }
}
