/*
 * Loads one native ad and shows it in a dialog with its own layout instead of an SDK-rendered
 * view. manualRefresh creates the loader and a preload slot on its first call and then loads with
 * this object as listener. The first successful load inflates the ad view, wires its close and
 * change-ad elements and creates the dialog; later loads refill that same view. Each load
 * registers the view for interaction, marks the ad as cached and notifies the delegate. Clicks and
 * shows arrive through the native interaction listener.
 */
package com.mirivia.ad.WmAd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.mirivia.ad.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;

/**
 * TYPE_WMAD_NATIVE_INTERSTITIAL_INSTALL interstitial that places a native ad in a dialog built from
 * wmad_interstitial_install_ad_layout. Loading builds the dialog; show and hide show and hide it
 * once it is built.
 */
public class ATAdWmAdInterstitialInstall extends ATAdInterstitial implements TTAdNative.NativeAdListener, TTNativeAd.AdInteractionListener {
    private TTAdNative mAdNative;
    private AdSlot mAdSlot;
    /**
     * Set to true by the first successful load and never set back to false, because show does not
     * clear it.
     */
    private boolean mCached = false;
    private WmAdInterstitialInstallAdView mInterstitialInstallAdView;
    /**
     * Taken once at construction from the React context. The dialog and the inflated view use this
     * Activity even if the current one changes later.
     */
    private Activity mActivity;
    private Dialog mAdDialog;

    public ATAdWmAdInterstitialInstall(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
        mActivity = ((ReactApplicationContext)context).getCurrentActivity();
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("pId");
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_WMAD_NATIVE_INTERSTITIAL_INSTALL;
    }

    @Override
    public boolean cached() {
        return mCached;
    }

    @Override
    public boolean canQueryCached() {
        return true;
    }

    @Override
    public boolean canAutoRefresh() {
        return false;
    }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    @Override
    public void autoRefresh() {

    }

    @Override
    public void manualRefresh() {
        // The loader and slot are created on the first call and reused by later refreshes,
        // including those started by the change-ad element.
        if (mAdNative == null) {
            mAdNative = ATAdWmAd.getSharedManager().createAdNative(getContext());
        }

        if (mAdSlot == null) {
            // Requests one 600x250 native ad of banner type, marked for preload.
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(getInfo().get("pId"))
                    .setExpressViewAcceptedSize(600, 250)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setNativeAdType(AdSlot.TYPE_BANNER)
                    .build();
        }

        mAdNative.loadNativeAd(mAdSlot, this);
    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void show() {
        if (mAdDialog != null) {
            mAdDialog.show();
        }
    }

    @Override
    public void hide() {
        if (mAdDialog != null) {
            mAdDialog.hide();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialFailedToLoad(this, errCode, errMsg);
        }
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        // A null or empty list is ignored and sends no delegate event.
        if (list != null && list.size() > 0) {
            TTNativeAd ad = list.get(0);

            // After the first load both the dialog and the view exist, so only the content is
            // replaced and registered again, and the view already in the dialog is updated.
            if (mAdDialog != null && this.mInterstitialInstallAdView != null) {
                mInterstitialInstallAdView.setupAdView(ad.getIcon().getImageUrl(), ad.getTitle(), ad.getDescription());
                ad.registerViewForInteraction(mInterstitialInstallAdView, mInterstitialInstallAdView.getContentView(), this);

                mCached = true;
            } else {
                // Inflated without a parent because it becomes the dialog's content view. The cast
                // throws if the layout root is not a WmAdInterstitialInstallAdView.
                mInterstitialInstallAdView = (WmAdInterstitialInstallAdView) LayoutInflater.from(mActivity).inflate(R.layout.wmad_interstitial_install_ad_layout, null);
                mInterstitialInstallAdView.setupAdView(ad.getIcon().getImageUrl(), ad.getTitle(), ad.getDescription());
                mInterstitialInstallAdView.setElementClickDelegate(new WmAdInterstitialInstallAdView.ElementClickDelegate() {
                    @Override
                    public void onClickClose() {
                        // Close hides the dialog without dismissing it, so the same dialog can be
                        // shown again.
                        mAdDialog.hide();
                    }

                    @Override
                    public void onClickChangeAd() {
                        // Change ad starts a fresh load, and that load takes the refill branch
                        // above.
                        ATAdWmAdInterstitialInstall.this.manualRefresh();
                    }
                });

                // If the dialog exists but the view is null, the existing dialog is reused and
                // gets the new view as its content.
                if (mAdDialog == null) {
                    mAdDialog = new Dialog(mActivity, R.style.ActionSheetAnimation);
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mAdDialog.setContentView(mInterstitialInstallAdView, layoutParams);
                // Touching outside the dialog does not close it.
                mAdDialog.setCanceledOnTouchOutside(false);

                // The whole ad view is passed as the container and its content view as the
                // clickable part, and this object receives the clicks and shows.
                ad.registerViewForInteraction(mInterstitialInstallAdView, mInterstitialInstallAdView.getContentView(), this);

                mCached = true;
            }

            ATAdInterstitialDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.onInterstitialLoaded(this);
            }
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    /**
     * Creative clicks are not forwarded; only onAdClicked reaches the delegate.
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }
}
