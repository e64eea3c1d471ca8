/*
 * Shows a GDT splash ad inside a layout inflated into the view group that the delegate provides,
 * and reports the SDK's events back to that delegate. manualRefresh creates the SplashAD on first
 * use with the "pId" placement id from the info map, attaches a fresh container and asks the SDK
 * to fetch and show into it. The SDK then calls the SplashADListener methods here, which forward
 * load, presentation, click, failure and close to the delegate. On dismissal or on having no ad,
 * every container that was added is detached and mSplashAd is cleared, so the next refresh starts
 * over.
 */
package com.mirivia.ad.GDT;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.mirivia.ad.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;

public class ATAdGDTSplash extends ATAdInterstitial implements SplashADListener {
    /**
     * Holds every inflated layout root added by newViewGroupForSplashAd, so removeSplashAd can
     * detach all of them even when manualRefresh ran more than once before a close.
     */
    private ArrayList<View> mSplashAdContainerViews = new ArrayList<>();
    public SplashAD mSplashAd;
    /**
     * Set while the object is being built, after the super constructor has run; the cast works
     * when the context is a ReactApplicationContext, which is what ATRNAdGDTSplash passes.
     */
    private Activity mActivity = ((ReactApplicationContext) getContext()).getCurrentActivity();

    public ATAdGDTSplash(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    public boolean shouldTakeType(int type) {
        // Only TYPE_GDT_SPLASH is taken; every other type is left to other interstitial classes.
        if (type == TYPE_GDT_SPLASH) { return true; }
        return false;
    }

    public boolean shouldTakeInfo(HashMap<String, String> info) {
        // Only the presence of the "pId" key is checked; its value, later used as the placement
        // id, may still be empty or null.
        if (info.containsKey("pId")) { return true; }
        return false;
    }
    /**
     * Null before the first manualRefresh and again after a dismissal or a failed load.
     */
    protected Object newSourceObj() { return mSplashAd; }
    public boolean canManualRefresh() { return true; }

    public boolean canAutoRefresh() {
        return false;
    }

    public boolean canStopAutoRefresh() {
        return false;
    }

    public boolean canQueryCached() {
        return false;
    }

    public boolean cached() {
        return false;
    }

    public void manualRefresh() {
        // Reuses a SplashAD still held from an unfinished fetch; removeSplashAd nulls it, so a new
        // one is built after each close or failure.
        if (mSplashAd == null) {
            mSplashAd = new SplashAD(mActivity, getInfo().get("pId"), this);
        }

        // Each call inflates and attaches another container, and fetchAndShowIn both loads and
        // displays the ad in it, which is why show() has no work of its own.
        ViewGroup containerView = newViewGroupForSplashAd();
        mSplashAd.fetchAndShowIn(containerView);
    }

    public void autoRefresh() {

    }

    public void stopAutoRefresh() {

    }

    public void show() {

    }

    private ViewGroup newViewGroupForSplashAd() {
        ViewGroup parent = getDelegate().viewGroupForPresentingInterstitial();
        View splashAdContainerView = LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_layout, null);
        mSplashAdContainerViews.add(splashAdContainerView);
        parent.addView(splashAdContainerView);
        // The inflated root goes into the parent, but the SDK receives the inner
        // splash_ad_container view.
        return splashAdContainerView.findViewById(R.id.splash_ad_container);
    }

    private void removeSplashAd() {
        for (int i = 0; i < mSplashAdContainerViews.size(); i++) {
            View view = mSplashAdContainerViews.get(i);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        mSplashAdContainerViews.clear();
        mSplashAd = null;
    }

    //SplashADListener callback
    @Override
    public void onADDismissed() {
        // Views are detached and mSplashAd cleared before the delegate hears of the close, so a
        // delegate that refreshes right away gets a new SplashAD and container.
        removeSplashAd();
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClosed(this);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            // The delegate is told of the failure first, with the SDK's error code and message,
            // and only then are the containers removed.
            delegate.onInterstitialFailedToLoad(this, adError.getErrorCode(), adError.getErrorMsg());
        }
        removeSplashAd();
    }

    @Override
    public void onADTick(long millisUntilFinished) { }

    @Override
    public void onADExposure() { }

    @Override
    public void onADPresent() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }

    @Override
    public void onADClicked() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onInterstitialLoaded(this);
        }
    }
}
