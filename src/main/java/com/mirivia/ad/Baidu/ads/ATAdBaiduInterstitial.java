/*
 * Wraps the SDK's express interstitial for TYPE_BAIDU_INTERSTITIAL behind the ATAdInterstitial
 * contract. newSourceObj creates the ad from the "pId" entry and registers this object as its load
 * listener. manualRefresh then loads the ad, cached asks whether it is ready, and show displays
 * it. SDK callbacks reach the delegate as loaded, failed, presented, clicked and closed events,
 * while the cache, exposure-failure, video-download and onLpClosed callbacks are dropped.
 */
package com.mirivia.ad.Baidu.ads;

import android.content.Context;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import java.util.HashMap;

public class ATAdBaiduInterstitial extends ATAdInterstitial implements ExpressInterstitialListener {
    /**
     * Set only by newSourceObj. While it is null, cached returns false and show does nothing, so
     * neither has any effect before the source object exists.
     */
    private ExpressInterstitialAd interstitialAd;

    public ATAdBaiduInterstitial(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean canQueryCached() { return true; }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public boolean canAutoRefresh() {
        return false;
    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        // Only "pId" is required here, unlike the banner, which also demands "id".
        return info.containsKey("pId");
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_BAIDU_INTERSTITIAL;
    }

    /**
     * The outcome of the load arrives later in onADLoaded, onNoAd or onAdFailed.
     */
    @Override
    public void manualRefresh() {
        ((ExpressInterstitialAd)this.getSourceObj()).load();
    }

    @Override
    public void autoRefresh() {
    }

    @Override
    public void stopAutoRefresh() {
    }

    /**
     * Every call builds a new ad and overwrites the field, so cached and show always act on the ad
     * made most recently. The listener is attached here because load results arrive only through
     * it.
     */
    @Override
    protected Object newSourceObj() {
        interstitialAd = new ExpressInterstitialAd(this.getContext(), this.getInfo().get("pId"));
        interstitialAd.setLoadListener(this);

        return interstitialAd;
    }

    /**
     * Readiness comes entirely from the SDK's isReady on the current ad, and there is no separate
     * loaded flag.
     */
    @Override
    public boolean cached() {
        if(interstitialAd != null){
            return interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void show() {
        if(interstitialAd != null){
            interstitialAd.show();
        }
    }

    /**
     * A load with no ad is reported to the delegate as a failed load, like onAdFailed.
     */
    @Override
    public void onNoAd(int errorCode, String message) {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialFailedToLoad(this, errorCode, message);
        }
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onADLoaded() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialLoaded(this);
        }
    }

    @Override
    public void onAdClick() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    @Override
    public void onAdClose() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialClosed(this);
        }
    }

    /**
     * Presentation is reported when the SDK signals exposure, not when show is called, so a show
     * that never reaches the screen sends no presented event.
     */
    @Override
    public void onADExposed() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }

    @Override
    public void onADExposureFailed() {
    }

    @Override
    public void onAdCacheFailed() {
    }

    @Override
    public void onAdCacheSuccess() {
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialFailedToLoad(this, errorCode, message);
        }
    }
}
