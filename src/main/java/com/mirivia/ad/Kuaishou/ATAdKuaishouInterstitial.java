/*
 * Loads and shows Kuaishou full-screen ads behind the ATAdInterstitial base.
 * TYPE_KUAISHOU_INTERSTITIAL uses interstitial ads, and any other type uses reward videos.
 * manualRefresh starts an asynchronous SDK request keyed by the numeric "pId". On success it
 * stores the first ad in the field for the current type and tells the delegate, and cached reports
 * whether that field is set. show takes the stored ad and, on the UI thread of the React context's
 * current activity, attaches a listener that forwards presented, clicked, closed, skipped and
 * rewarded events. It then shows the ad and clears the field, so each loaded ad is shown at most
 * once and another manualRefresh is needed before the next show.
 */
package com.mirivia.ad.Kuaishou;

import android.app.Activity;
import android.content.Context;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.List;

/**
 * Kuaishou full-screen adapter. TYPE_KUAISHOU_INTERSTITIAL loads an interstitial ad, and any other
 * type loads a reward video. A loaded ad is kept in its field until show() consumes it.
 */
public class ATAdKuaishouInterstitial extends ATAdInterstitial {
    /**
     * Set by a successful interstitial load and cleared once shown. It is only read when the type
     * is TYPE_KUAISHOU_INTERSTITIAL.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Follows the same set-on-load, clear-on-show rule for every type other than
     * TYPE_KUAISHOU_INTERSTITIAL.
     */
    private KsRewardVideoAd rewardVideoAd;
    /**
     * show casts the context to ReactApplicationContext, so it must be one.
     * ATRNAdKuaishouInterstitial passes its own.
     */
    public ATAdKuaishouInterstitial(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeType(int type) {
        // Both types are accepted here, but the other methods only test for
        // TYPE_KUAISHOU_INTERSTITIAL and treat anything else as a reward video.
        return type == TYPE_KUAISHOU_INTERSTITIAL || type == TYPE_KUAISHOU_REWARDVIDEO;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        // Only the key is checked. manualRefresh parses the value as a long.
        return info.containsKey("pId");
    }

    @Override
    public boolean canQueryCached() {
        return true;
    }

    @Override
    public boolean cached() {
        // Only the field for the current type is consulted. The other field stays null because its
        // load path is never taken.
        if (this.getType() == TYPE_KUAISHOU_INTERSTITIAL) {
            return this.interstitialAd != null;
        } else {
            return this.rewardVideoAd != null;
        }
    }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public void manualRefresh() {
        // Long.parseLong with no radix parses base 10. A missing key or a non-numeric value throws
        // NumberFormatException here, before any request is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(this.getInfo().get("pId")))
                .build();
        if (this.getType() == TYPE_KUAISHOU_INTERSTITIAL) {
            // The result arrives in this listener after manualRefresh has returned.
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (getDelegate() != null) {
                        getDelegate().onInterstitialFailedToLoad(ATAdKuaishouInterstitial.this, code, msg);
                    }
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                    // A null or empty list triggers no callback, and the field keeps any earlier
                    // ad that was never shown.
                    if (ads != null && ads.size() > 0) {
                        // Replaces any ad still held from an earlier load. Only the first ad in
                        // the list is kept.
                        interstitialAd = ads.get(0);
                        getDelegate().onInterstitialLoaded(ATAdKuaishouInterstitial.this);
                    }
                }
            });
        } else {
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (getDelegate() != null) {
                        getDelegate().onInterstitialFailedToLoad(ATAdKuaishouInterstitial.this, code, msg);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                    if (ads != null && ads.size() > 0) {
                        // Follows the same rules as the interstitial path: the first ad is kept
                        // and an empty list is ignored.
                        rewardVideoAd = ads.get(0);
                        getDelegate().onInterstitialLoaded(ATAdKuaishouInterstitial.this);
                    }
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> ads) {

                }
            });
        }
    }

    @Override
    public boolean canAutoRefresh() {
        // Auto refresh is not offered, so loads start only from manualRefresh.
        return false;
    }

    @Override
    public void autoRefresh() {

    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void show() {
        if (this.getType() == TYPE_KUAISHOU_INTERSTITIAL) {
            // With nothing loaded, show does nothing and reports nothing to the delegate.
            if (this.interstitialAd != null) {
                // Reaching the activity relies on the context being a ReactApplicationContext. If
                // no activity is current, show does nothing.
                final Activity activity = ((ReactApplicationContext) getContext()).getCurrentActivity();
                if (activity != null) {
                    // The SDK show call runs on the UI thread, so the field is checked again
                    // inside, where it may already have been cleared.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A show queued before this one may have shown the ad already.
                            if (interstitialAd == null) {
                                return;
                            }
                            // The listener is attached just before showing, so this ad's events go
                            // to this instance's delegate.
                            interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialClicked(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onPageDismiss() {

                                }

                                @Override
                                public void onSkippedAd() {

                                }

                                @Override
                                public void onVideoPlayEnd() {

                                }

                                @Override
                                public void onAdClosed() {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialClosed(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                // Interstitials report "presented" on onAdShow, whereas reward
                                // videos report it on onVideoPlayStart.
                                @Override
                                public void onAdShow() {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialPresented(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int code, int ext) {

                                }

                                @Override
                                public void onVideoPlayStart() {

                                }
                            });
                            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                    .build();
                            interstitialAd.showInterstitialAd(activity, config);
                            // Cleared so the ad is shown once. A second show() without a new load,
                            // or one already queued, does nothing.
                            interstitialAd = null;
                        }
                    });
                }
            }
        } else {
            // With no reward video loaded, show returns without any callback.
            if (this.rewardVideoAd != null) {
                final Activity activity = ((ReactApplicationContext) getContext()).getCurrentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A show queued before this one may have shown the ad already.
                            if (rewardVideoAd == null) {
                                return;
                            }
                            // Of this listener's callbacks, only clicked, page dismissed, skipped
                            // to end, play start and reward verified reach the delegate. The
                            // others are ignored.
                            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialClicked(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onPageDismiss() {
                                    // For reward videos, closing is reported when the page is
                                    // dismissed.
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialClosed(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onVideoSkipToEnd(long ts) {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialSkipped(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    if (getDelegate() != null) {
                                        getDelegate().onInterstitialPresented(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {

                                }

                                @Override
                                public void onVideoPlayError(int code, int ext) {

                                }

                                @Override
                                public void onRewardVerify() {
                                    if (getDelegate() != null) {
                                        // This is the only callback that reports the reward to the
                                        // delegate.
                                        getDelegate().onRewardVideoRewarded(ATAdKuaishouInterstitial.this);
                                    }
                                }

                                @Override
                                public void onRewardStepVerify(int i, int i1) {

                                }

                                @Override
                                public void onExtraRewardVerify(int i) {

                                }
                            });
                            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                    .build();
                            rewardVideoAd.showRewardVideoAd(activity, config);
                            // Cleared after showing, as in the interstitial path, so a second show
                            // needs a new load.
                            rewardVideoAd = null;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected Object newSourceObj() {
        // Returns null, because loading in this class goes through manualRefresh and not a source
        // object.
        return null;
    }
}
