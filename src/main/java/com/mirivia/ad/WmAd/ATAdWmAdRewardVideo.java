/*
 * Adapts a bytedance openadsdk rewarded video to the shared ATAdInterstitial interface and
 * forwards each SDK callback to the ATAdInterstitialDelegate. newSourceObj builds the AdSlot from
 * the "pId" info entry and returns a TTAdNative. manualRefresh then loads into that slot with this
 * object as the listener. A loaded ad is kept in mRewardVideo, and show plays it on the UI queue
 * thread. Closing the ad drops it and starts the next load. Refresh is manual only, and cached
 * state is always reported as false.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;
import android.os.Bundle;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class ATAdWmAdRewardVideo extends ATAdInterstitial implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
  private AdSlot mAdSlot = null;
  private TTRewardVideoAd mRewardVideo = null;
  /**
   * Set true by either SDK cache callback and set false after the ad is shown.
   */
  private boolean mCached;

  public ATAdWmAdRewardVideo(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
    super(context, type, info, delegate);
  }

  @Override
  public boolean shouldTakeInfo(HashMap<String, String> info) {
    // Only an info map with a "pId" entry is accepted, because newSourceObj uses that entry as the
    // slot code id.
    return info.containsKey("pId");
  }

  @Override
  public boolean shouldTakeType(int type) {
    // Only TYPE_WMAD_REWARD_VIDEO is accepted by this adapter.
    return type == TYPE_WMAD_REWARD_VIDEO;
  }

  @Override
  protected Object newSourceObj() {
    // The slot is built here with a fixed 500 by 500 express size and vertical orientation, and
    // every later load reuses it.
    mAdSlot = new AdSlot.Builder()
      .setCodeId(getInfo().get("pId"))
      .setExpressViewAcceptedSize(500, 500)
      .setOrientation(TTAdConstant.VERTICAL)
      .build();
    return ATAdWmAd.getSharedManager().createAdNative(getContext());
  }

  @Override
  public boolean canManualRefresh() {
    return true;
  }

  /**
   * Loads with this object as the RewardVideoAdListener, so results arrive at onError or
   * onRewardVideoAdLoad. It needs mAdSlot, which only newSourceObj sets.
   */
  @Override
  public void manualRefresh() {
    ((TTAdNative)getSourceObj()).loadRewardVideoAd(mAdSlot, this);
  }

  @Override
  public boolean canAutoRefresh() {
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
    // Does nothing until onRewardVideoAdLoad has stored an ad. Playback needs the context to be a
    // ReactApplicationContext with a current activity.
    if (mRewardVideo != null) {
      ((ReactApplicationContext)getContext()).runOnUiQueueThread(new Runnable() {
        @Override
        public void run() {
          mRewardVideo.showRewardVideoAd(((ReactApplicationContext)getContext()).getCurrentActivity());
          mCached = false;
        }
      });
    }
  }

  @Override
  public boolean canQueryCached() {
    return false;
  }

  @Override
  public boolean cached() {
    return false;
  }

  @Override
  public void onError(int code, String message) {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialFailedToLoad(this, code, message);
    }
  }

  @Override
  public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
    // Registering this object here is what routes the show, click, close, skip and reward events
    // to the delegate.
    mRewardVideo = ad;
    mRewardVideo.setRewardAdInteractionListener(this);
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialLoaded(this);
    }
  }

  @Override
  public void onRewardVideoCached() {
    // Both cache overloads only set the flag and do not notify the delegate.
    mCached = true;
  }

  @Override
  public void onRewardVideoCached(TTRewardVideoAd ad) {
    mCached = true;
  }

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

  @Override
  public void onAdClose() {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialClosed(this);
    }
    // The shown ad is used up; closing clears it and starts the next load at once.
    mRewardVideo = null;
    manualRefresh();
  }

  @Override
  public void onVideoComplete() {
  }

  @Override
  public void onVideoError() {
  }

  @Override
  public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
  }

  @Override
  public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    // This is the only callback that reports a reward to the delegate, and only a valid one.
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null && isRewardValid) {
      delegate.onRewardVideoRewarded(this);
    }
  }

  @Override
  public void onSkippedVideo() {
    // A skip is reported separately from the close, so a delegate may see both for one ad.
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialSkipped(this);
    }
  }
}
