/*
 * Adapts UnifiedInterstitialAD to the ATAdInterstitial contract and passes its events to the
 * ATAdInterstitialDelegate. The ad is built against the current Activity of the context, so
 * getContext() must be a ReactApplicationContext both here and in show. manualRefresh starts a
 * load, and onADReceive reports it as loaded. onRenderSuccess then sets isAdRendered, which show
 * requires along with isValid and a current Activity. A render failure is reported to the delegate
 * as a load failure.
 */
package com.mirivia.ad.GDT;

import android.app.Activity;
import android.content.Context;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Interstitial for TYPE_GDT_INTERSTITIAL. It requires "pId" in info. It is shown only after the SDK
 * reports a successful render.
 */
public class ATAdGDTInterstitial extends ATAdInterstitial implements UnifiedInterstitialADListener {

    /**
     * Set by onRenderSuccess and cleared by onRenderFail and by show. It is the gate that show
     * checks before displaying.
     */
    private boolean isAdRendered = false;

    public ATAdGDTInterstitial(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_GDT_INTERSTITIAL;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("pId");
    }

    @Override
    protected Object newSourceObj() {
        // This class is the listener, and the muted video options are applied before any load
        // starts.
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(((ReactApplicationContext) getContext()).getCurrentActivity(), getInfo().get("pId"), this);
        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(true)
                .build());
        return iad;
    }

    @Override
    public boolean canQueryCached() {
        // Querying the cache is not offered, and cached below always returns false.
        return false;
    }

    @Override
    public boolean cached() {
        return false;
    }

    @Override
    public boolean canAutoRefresh() {
        // ** GDT Interstitial doesn't support auto refresh, now just leave you a interface **
        return false;
    }

    @Override
    public void autoRefresh() {
        // not support
    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    @Override
    public void stopAutoRefresh() {
        // not support
    }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public void manualRefresh() {
        UnifiedInterstitialAD iad = (UnifiedInterstitialAD) getSourceObj();
        // The result arrives through onADReceive or onNoAD, followed by the render callbacks.
        iad.loadAD();
    }

    @Override
    public void show() {
        UnifiedInterstitialAD iad = (UnifiedInterstitialAD) getSourceObj();
        Activity currentActivity = ((ReactApplicationContext) getContext()).getCurrentActivity();
        // With no current Activity, an invalid ad or no completed render, show does nothing and
        // calls no delegate.
        if (currentActivity != null) {
            if (iad != null && iad.isValid() && isAdRendered) {
                // The flag is cleared before showing, so each successful render allows exactly one
                // show.
                isAdRendered = false;
                // Display runs on the Activity's UI thread, whichever thread calls show.
                currentActivity.runOnUiThread(iad::show);
            }
        }
    }

    // MARK:- ADListener
    @Override
    public void onADReceive() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            // Loaded is reported before rendering finishes; show still waits for onRenderSuccess.
            delegate.onInterstitialLoaded(ATAdGDTInterstitial.this);
        }
    }

    @Override
    public void onVideoCached() {
        //used for video type material interstitial. Now not support
    }

    @Override
    public void onNoAD(AdError adError) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialFailedToLoad(ATAdGDTInterstitial.this, adError
                    .getErrorCode(), adError
                    .getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialPresented(ATAdGDTInterstitial.this);
        }
    }

    @Override
    public void onADExposure() {
        // not support recording
    }

    @Override
    public void onADClicked() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClicked(ATAdGDTInterstitial.this);
        }
    }

    @Override
    public void onADLeftApplication() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialLeftApplication(ATAdGDTInterstitial.this);
        }
    }

    @Override
    public void onADClosed() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClosed(ATAdGDTInterstitial.this);
        }
    }

    @Override
    public void onRenderSuccess() {
        this.isAdRendered = true;
    }

    @Override
    public void onRenderFail() {
        // A render failure after onADReceive reaches the delegate as a load failure, even though
        // onInterstitialLoaded has already fired.
        this.isAdRendered = false;
        // The SDK gives no code or message here, so -1 and a fixed message are passed.
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialFailedToLoad(ATAdGDTInterstitial.this, -1, "render failed");
        }
    }
}
