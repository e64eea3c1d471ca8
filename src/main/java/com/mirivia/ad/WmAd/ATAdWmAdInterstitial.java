/*
 * Loads and shows interstitial ads from the ad SDK, in one of two kinds chosen by type.
 * newSourceObj creates the TTAdNative loader and the slot for the type, and manualRefresh and show
 * load through them with this object as listener. The load callbacks store the ad in a per-type
 * field, and cached() reports on that field. show passes the stored ad to the React context's UI
 * queue and clears the field once it has shown, so each loaded ad is shown at most once. It then
 * starts the next load.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;
import android.view.View;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;

/**
 * Interstitial for TYPE_WMAD_INTERSTITIAL_VIDEO (full-screen video) and
 * TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL (express interstitial). Listeners from both SDK paths are
 * mapped onto the same delegate events.
 */
public class ATAdWmAdInterstitial extends ATAdInterstitial implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    /**
     * Set by onFullScreenVideoAdLoad and cleared when shown; while it is non-null, the full-screen
     * type counts as cached.
     */
    private TTFullScreenVideoAd mInterstitialAd = null;
    /**
     * The express counterpart, set by onNativeExpressAdLoad and cleared when shown.
     */
    private TTNativeExpressAd mExperssInterstitialAd = null;

    /**
     * newSourceObj builds only the slot for the current type, so the other one stays null.
     */
    private AdSlot mAdSlot;
    private AdSlot mExpressInterstitialAdSlot;

    public ATAdWmAdInterstitial(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("pId");
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_WMAD_INTERSTITIAL_VIDEO || type == TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL;
    }

    @Override
    protected Object newSourceObj() {
        // The full-screen video uses a vertical 500x500 slot and the express one a 300x450 slot. Any
        // other type gets a null source object.
        if (getType() == TYPE_WMAD_INTERSTITIAL_VIDEO) {
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(getInfo().get("pId"))
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();

            // Both types get a fresh loader from the shared manager.
            return ATAdWmAd.getSharedManager().createAdNative(getContext());
        } else if (getType() == TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL) {
            mExpressInterstitialAdSlot = new AdSlot.Builder()
                    .setCodeId(getInfo().get("pId"))
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300f, 450f)
                    .build();

            return ATAdWmAd.getSharedManager().createAdNative(getContext());
        }

        return null;
    }

    @Override
    public boolean cached() {
        // Cached means that an ad is held for the current type. Any other type always reports
        // false.
        if (getType() == TYPE_WMAD_INTERSTITIAL_VIDEO) {
            return mInterstitialAd != null;
        } else if (getType() == TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL) {
            return mExperssInterstitialAd != null;
        }

        return false;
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
        // A load that completes before show replaces the ad held in the field.
        if (getType() == TYPE_WMAD_INTERSTITIAL_VIDEO) {
            ((TTAdNative)getSourceObj()).loadFullScreenVideoAd(mAdSlot, this);
        } else if (getType() == TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL) {
            ((TTAdNative)getSourceObj()).loadInteractionExpressAd(mExpressInterstitialAdSlot, this);
        }
    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void show() {
        // The full-screen path starts a new load whether or not an ad was cached, so calling show
        // with nothing cached acts as a load.
        if (getType() == TYPE_WMAD_INTERSTITIAL_VIDEO) {
            if (mInterstitialAd != null) {
                ((ReactApplicationContext)getContext()).runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        // A show queued before this one may have shown and cleared the ad already.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.showFullScreenVideoAd(((ReactApplicationContext)getContext()).getCurrentActivity());
                            // Clearing the field makes cached() false until the next load delivers
                            // an ad.
                            mInterstitialAd = null;
                        }
                    }
                });
            }

            ((TTAdNative)getSourceObj()).loadFullScreenVideoAd(mAdSlot, this);

        } else if (getType() == TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL) {
            // For the express ad, a new load starts only when an ad was cached. With nothing cached,
            // show does nothing.
            if (mExperssInterstitialAd != null) {
                ((ReactApplicationContext)getContext()).runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mExperssInterstitialAd != null) {
                            mExperssInterstitialAd.showInteractionExpressAd(((ReactApplicationContext)getContext()).getCurrentActivity());
                            mExperssInterstitialAd = null;
                        }
                    }
                });

                ((TTAdNative)getSourceObj()).loadInteractionExpressAd(mExpressInterstitialAdSlot, this);
            }
        }
    }

    /**
     * A failure from either load path goes to onInterstitialFailedToLoad with the SDK's code and
     * message.
     */
    @Override
    public void onError(int code, String message) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialFailedToLoad(this, code, message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Storing the ad is what makes cached() true for the full-screen video.
        mInterstitialAd = ttFullScreenVideoAd;
        // This object becomes the interaction listener, so onAdShow, onAdVideoBarClick and
        // onAdClose below report this video's events.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);

        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialLoaded(this);
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }

    /**
     * Show event for the full-screen video; the express path reports through the two-argument
     * onAdShow.
     */
    @Override
    public void onAdShow() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    /**
     * The full-screen video reports closing here and the express interstitial through onAdDismiss;
     * both map to onInterstitialClosed.
     */
    @Override
    public void onAdClose() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClosed(this);
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty list caches nothing, so the delegate hears nothing of it.
        if (list.size() > 0) {
            mExperssInterstitialAd = list.get(0);
            // render() is requested at load time. onRenderSuccess and onRenderFail do nothing, so
            // the delegate hears of the load but never of the render outcome.
            mExperssInterstitialAd.setExpressInteractionListener(this);
            mExperssInterstitialAd.render();
        }

        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null && list.size() > 0) {
            delegate.onInterstitialLoaded(this);
        }
    }

    @Override
    public void onAdDismiss() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClosed(this);
        }
    }

    /**
     * Click on the express ad; onAdVideoBarClick is the full-screen counterpart.
     */
    @Override
    public void onAdClicked(View view, int i) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {

    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {

    }
}
