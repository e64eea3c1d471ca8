/*
 * Loads a bytedance openadsdk splash ad and adds its view to a container that the delegate
 * supplies. manualRefresh builds the slot once from "pId" and the optional width and height
 * entries, creates the TTAdNative on first use, and starts the load. A successful render stores
 * the ad and calls show, which adds the view and records it in a shared list. Closing the ad
 * removes the recorded views and clears the ad. A failed load and a failed render both reach
 * onInterstitialFailedToLoad.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mirivia.ad.Core.ATAdInterstitial;
import com.mirivia.ad.Core.ATAdInterstitialDelegate;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.HashMap;

public class ATAdWmAdSplash extends ATAdInterstitial implements TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

  /**
   * Static, so views added by any splash instance sit in one list, and removeSplashAd on any
   * instance detaches all of them.
   */
  private static ArrayList<View> subViews = new ArrayList<>();

  private TTAdNative mAdNative;
  private AdSlot mAdSlot;
  private CSJSplashAd mCSJSplashAd;

  public ATAdWmAdSplash(Context context, int type, HashMap<String, String> info, ATAdInterstitialDelegate delegate) {
    super(context, type, info, delegate);
  }

  @Override
  public boolean shouldTakeInfo(HashMap<String, String> info) {
    return info.containsKey("pId");
  }

  @Override
  public boolean shouldTakeType(int type) {
    return type == TYPE_WMAD_SPLASH;
  }

  @Override
  protected Object newSourceObj() {
    // Returns null until the first manualRefresh creates mAdNative.
    return mAdNative;
  }

  @Override
  public boolean canManualRefresh() {
    return true;
  }

  @Override
  public void manualRefresh() {
    // Screen pixels are the defaults. The "width" and "height" entries override them, parsed as
    // doubles and truncated, so "720.9" becomes 720. A non-numeric entry throws
    // NumberFormatException.
    int width = getContext().getResources().getDisplayMetrics().widthPixels;
    int height = getContext().getResources().getDisplayMetrics().heightPixels;
    String w = getInfo().get("width");
    String h = getInfo().get("height");
    if (w != null) {
      width = (int)Double.parseDouble(w);
    }
    if (h != null) {
      height = (int)Double.parseDouble(h);
    }
    // The slot is built only once, so size or pId changes after the first refresh do not affect
    // later loads.
    if (mAdSlot == null) {
      mAdSlot = new AdSlot.Builder()
        .setCodeId(getInfo().get("pId"))
        .setImageAcceptedSize(width, height)
        .setAdLoadType(TTAdLoadType.PRELOAD)
        .build();
    }
    if (mAdNative == null) {
      mAdNative = ATAdWmAd.getSharedManager().createAdNative(getContext());
    }
    // The third argument, 5000, is the timeout handed to the SDK for this load. Results come back
    // through the CSJSplashAdListener methods on this object.
    mAdNative.loadSplashAd(mAdSlot, this, 5000);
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
    // Looks up the container from the delegate on each call.
    ViewGroup vg = getDelegate().viewGroupForPresentingInterstitial();
    // Nothing is added until both a rendered ad and a container exist, nor while the view is
    // already shown. The view is recorded so that removeSplashAd can detach it later.
    if (mCSJSplashAd != null && vg != null && mCSJSplashAd.getSplashView().getParent() == null) {
      View view = mCSJSplashAd.getSplashView();
      subViews.add(view);
      vg.addView(view);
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

  /**
   * Left empty because the ad is only used once it has rendered, in onSplashRenderSuccess.
   */
  @Override
  public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

  }

  @Override
  public void onSplashLoadFail(CSJAdError csjAdError) {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialFailedToLoad(this, csjAdError.getCode(), csjAdError.getMsg());
    }
  }

  @Override
  public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
    // A null render result leaves mCSJSplashAd null and returns before show.
    mCSJSplashAd = csjSplashAd;
    if(mCSJSplashAd == null){
      return;
    }
    mCSJSplashAd.setSplashAdListener(this);
    // The ad is shown as soon as it renders, without waiting for an outside call to show.
    show();
  }

  @Override
  public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
    // Nothing is shown, so the failed render is reported like a failed load.
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialFailedToLoad(this, csjAdError.getCode(), csjAdError.getMsg());
    }
  }

  @Override
  public void onSplashAdShow(CSJSplashAd csjSplashAd) {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialPresented(this);
    }
  }

  @Override
  public void onSplashAdClick(CSJSplashAd csjSplashAd) {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialClicked(this);
    }
  }

  @Override
  public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
    ATAdInterstitialDelegate delegate = getDelegate();
    if (delegate != null) {
      delegate.onInterstitialClosed(this);
    }
    // The delegate is told of the close before the view is taken off the screen.
    removeSplashAd();
  }

  /**
   * Detaches each recorded view from its current parent and skips any view that is already
   * detached. It then empties the shared list and drops the ad, so a later render can be shown
   * again.
   */
  private void removeSplashAd(){
    for (int i = 0; i < subViews.size(); i++) {
      View view = subViews.get(i);
      ViewGroup vp = (ViewGroup) view.getParent();
      if (vp != null) {
        vp.removeView(view);
      }
    }
    subViews.clear();
    mCSJSplashAd = null;
  }
}
