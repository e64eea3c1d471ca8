/*
 * Adapts the SDK RewardVideoAD to the ATAdInterstitial contract and passes its listener events to
 * the ATAdInterstitialDelegate. newSourceObj builds the ad with this class as its listener and
 * keeps it in rewardVideoAD. manualRefresh loads the object returned by getSourceObj, cached
 * reports its validity, and show plays it only while it is valid. Load, show, reward, click, close
 * and error each become one delegate call, skipped when there is no delegate. The cache, exposure
 * and completion callbacks do nothing.
 */
package com.mirivia.ad.GDT;

import android.content.Context;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward-video interstitial for TYPE_GDT_REWARD_VIDEO. It requires "pId" in info. Loading is manual
 * only, and auto refresh is not offered.
 */
public class ATAdGDTAdRewardVideo extends ATAdInterstitial implements RewardVideoADListener {

    /**
     * Holds the same object that newSourceObj returns. While it is null, cached returns false and
     * show does nothing.
     */
    private RewardVideoAD rewardVideoAD = null;

    public ATAdGDTAdRewardVideo(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_GDT_REWARD_VIDEO;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("pId");
    }

    @Override
    protected Object newSourceObj() {
        // Passing this as the listener routes every SDK callback to the methods below.
        rewardVideoAD = new RewardVideoAD(getContext(), getInfo().get("pId"), this, true);
        return rewardVideoAD;
    }

    //support queryCached
    @Override
    public boolean canQueryCached() {
        // Returning true lets callers rely on cached() for this type.
        return true;
    }

    @Override
    public boolean cached() {
        // The result is false before the ad is built; after that it is whatever the SDK isValid
        // reports.
        if (rewardVideoAD != null) {
            return rewardVideoAD.isValid();
        }
        return false;
    }

    @Override
    public boolean canAutoRefresh() {
        // not support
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
        // not support
    }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public void manualRefresh() {
        // The cast assumes the source object is the RewardVideoAD from newSourceObj. The outcome
        // of the load arrives later through onADLoad or onError.
        RewardVideoAD rad = (RewardVideoAD) getSourceObj();
        rad.loadAD();
    }

    @Override
    public void show() {
        // An ad that is missing or no longer valid is skipped silently, with no delegate call.
        if (rewardVideoAD != null && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onADLoad() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onInterstitialLoaded(ATAdGDTAdRewardVideo.this);
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onInterstitialPresented(ATAdGDTAdRewardVideo.this);
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The reward map is ignored, and the delegate receives only this instance.
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onRewardVideoRewarded(ATAdGDTAdRewardVideo.this);
        }
    }

    @Override
    public void onVideoComplete() {
        //This callback can be ignored
    }

    @Override
    public void onADClick() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onInterstitialClicked(ATAdGDTAdRewardVideo.this);
        }
    }

    @Override
    public void onADClose() {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onInterstitialClosed(ATAdGDTAdRewardVideo.this);
        }
    }

    @Override
    public void onError(AdError adError) {
        ATAdInterstitialDelegate delegate = getDelegate();
        if (delegate != null){
            // The SDK error code and message are passed on unchanged.
            delegate.onInterstitialFailedToLoad(ATAdGDTAdRewardVideo.this, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
