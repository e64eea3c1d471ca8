/*
 * Wraps the SDK's reward video ad behind the same ATAdInterstitial contract the interstitial uses,
 * so the bridge layer can drive both with the same calls. newSourceObj creates the ad with this
 * object as listener. manualRefresh loads it, and cached and show act on the latest instance.
 * Load, show, click, skip, close and failure callbacks go to the delegate, and a verified reward
 * becomes onRewardVideoRewarded.
 */
package com.mirivia.ad.Baidu.ads;

import android.content.Context;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.HashMap;

public class ATAdBaiduRewardVideo extends ATAdInterstitial implements RewardVideoAd.RewardVideoAdListener {
    /**
     * Starts null, so cached returns false and show does nothing until newSourceObj has run.
     */
    private RewardVideoAd rewardVideoAD = null;

    public ATAdBaiduRewardVideo(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);

    }

    @Override
    public boolean canQueryCached() {
        return true;
    }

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
        // Only "pId" is required; no other key is read.
        return info.containsKey("pId");
    }

    @Override
    public boolean shouldTakeType(int type) {
        // Only TYPE_BAIDU_REWARD_VIDEO is claimed, apart from the banner's and the interstitial's.
        return type == TYPE_BAIDU_REWARD_VIDEO;
    }

    /**
     * The load outcome arrives later through onAdLoaded or onAdFailed.
     */
    @Override
    public void manualRefresh() {
        ((RewardVideoAd)getSourceObj()).load();
    }

    @Override
    public void autoRefresh() {
    }

    @Override
    public void stopAutoRefresh() {
    }

    /**
     * Each call creates and stores a new ad. Here the listener is passed to the constructor rather
     * than set afterwards, as the interstitial does it.
     */
    @Override
    protected Object newSourceObj() {
        rewardVideoAD = new RewardVideoAd(getContext(), this.getInfo().get("pId"), this);
        rewardVideoAD.setDownloadAppConfirmPolicy(3);
        return rewardVideoAD;
    }

    @Override
    public boolean cached() {
        if(rewardVideoAD != null){
            return rewardVideoAD.isReady();
        }
        return false;
    }

    @Override
    public void show() {
        if(rewardVideoAD != null){
            rewardVideoAD.show();
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void playCompletion() {

    }

    @Override
    public void onAdShow() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialPresented(this);
        }
    }

    @Override
    public void onAdClick() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialClicked(this);
        }
    }

    /**
     * The float argument is not used, and the delegate receives only the close event.
     */
    @Override
    public void onAdClose(float v) {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialClosed(this);
        }
    }

    /**
     * The SDK supplies no error code in this callback, so -1 is passed to the delegate in its
     * place.
     */
    @Override
    public void onAdFailed(String message) {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialFailedToLoad(this, -1, message);
        }
    }

    /**
     * As with close, the float argument is dropped and only the skip itself is reported.
     */
    @Override
    public void onAdSkip(float v) {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialSkipped(this);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // Only a reward the SDK verified reaches the delegate.
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null && rewardVerify) {
            delegate.onRewardVideoRewarded(this);
        }
    }

    @Override
    public void onAdLoaded() {
        ATAdInterstitialDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onInterstitialLoaded(this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {

    }
}
