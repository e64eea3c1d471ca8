/*
 * Loads one express ad from the ad SDK and shows it inside this banner layout. newSourceObj
 * creates the TTAdNative loader and builds the AdSlot for the current type, and manualRefresh
 * loads through that loader and slot with this object as listener. When an ad loads, the first one
 * gets an interaction listener and is rendered. The delegate is told of the load right away and of
 * clicks as they happen. It gets the rendered size 500 ms after the view has been added.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATAdBannerDelegate;
import com.mirivia.ad.Core.ATAdBannerInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;

/**
 * Banner for TYPE_WMAD_NATIVE and TYPE_WMAD_BANNER, for info maps that carry "pId". It only
 * supports manual refresh, and the rendered express view becomes this layout's only child.
 */
public class ATAdWmAdBanner extends ATAdBanner implements TTAdNative.NativeExpressAdListener {
    /**
     * newSourceObj builds only the slot that matches the type, so the other slot stays null.
     */
    private AdSlot mNativeSlot;
    private AdSlot mBannerSlot;

    /**
     * Holds the most recently loaded express ad and is replaced on each load.
     */
    private TTNativeExpressAd lastAd;

    public ATAdWmAdBanner(Context context, int type, HashMap<String, String> info, ATAdBannerDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("pId");
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_WMAD_NATIVE || type == TYPE_WMAD_BANNER;
    }

    @Override
    public boolean canCustomContentView() {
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
    public boolean canSetAutoRefreshInterval() {
        return false;
    }

    @Override
    public void autoRefresh() {

    }

    @Override
    public void manualRefresh() {
        // TYPE_WMAD_BANNER loads a banner express ad and TYPE_WMAD_NATIVE a native express ad; any
        // other type loads nothing. Results arrive in onError or onNativeExpressAdLoad.
        if (getType() == TYPE_WMAD_BANNER) {
            ((TTAdNative) getSourceObj()).loadBannerExpressAd(mBannerSlot, this);
        } else if (getType() == TYPE_WMAD_NATIVE) {
            ((TTAdNative) getSourceObj()).loadNativeExpressAd(mNativeSlot, this);
        }
    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    public void setAutoRefreshInterval(int interval) {

    }

    @Override
    public List<HashMap<String, Double>> preferredSize() {
        return null;
    }

    @Override
    public View contentViewIfCannotCustomContentView() {
        return null;
    }

    @Override
    protected Object newSourceObj() {
        // Defaults are 600x250 for the native and 600x300 for the banner express ad. The "width" and
        // "height" entries override them and are truncated, so "320.7" gives 320. A non-numeric
        // entry throws NumberFormatException.
        int height = 250;
        if (getType() == TYPE_WMAD_BANNER) {
            height = 300;
        }

        String widthStr = getInfo().get("width");
        String heightStr = getInfo().get("height");
        int width = 600;

        if (widthStr != null) {
            width = (int)Double.parseDouble(widthStr);
        }

        if (heightStr != null) {
            height = (int)Double.parseDouble(heightStr);
        }

        // Each source object gets its own loader from the shared manager.
        TTAdNative ttan = ATAdWmAd.getSharedManager().createAdNative(getContext());

        if (getType() == TYPE_WMAD_NATIVE) {
            mNativeSlot = new AdSlot.Builder()
                    .setCodeId(getInfo().get("pId"))
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();
        } else if (getType() == TYPE_WMAD_BANNER) {
            // Compared with the native slot, the banner slot also enables deep links and sets the
            // native ad type to banner. Both slots request one ad.
            mBannerSlot = new AdSlot.Builder()
                    .setCodeId(getInfo().get("pId"))
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .setNativeAdType(AdSlot.TYPE_BANNER)
                    .setAdCount(1)
                    .build();
        }

        return ttan;
    }

    /**
     * Copies the title, description and icon URL from a feed ad into an ATAdBannerInfo that has a
     * fixed action label.
     */
    private ATAdBannerInfo bannerInfoWithNative(TTFeedAd nd) {
        ATAdBannerInfo atAdBannerInfo = new ATAdBannerInfo();
        atAdBannerInfo.action = "立即查看";
        atAdBannerInfo.title = nd.getTitle();
        atAdBannerInfo.detail = nd.getDescription();
        atAdBannerInfo.thumbnailUrl = nd.getIcon().getImageUrl();

        return atAdBannerInfo;
    }

    /**
     * A failure from either load call reaches the delegate as onLoadFailed, with the SDK's code
     * and message unchanged.
     */
    @Override
    public void onError(int code, String message) {
        ATAdBannerDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onLoadFailed(this, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty list is ignored, so the delegate gets neither a load event nor a failure event.
        if (list.size() > 0) {
            lastAd = list.get(0);
            // The listener is attached before render() is called, so the render callbacks below
            // report to this banner.
            lastAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null) {
                        delegate.onBannerClicked(ATAdWmAdBanner.this);
                    }
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // Removing the old children first leaves the new express view as the only
                    // child, even after repeated refreshes.
                    ATAdWmAdBanner.this.removeAllViews();

                    // The view fills the layout and is centred in it.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

                    ATAdWmAdBanner.this.addView(view, rlp);
                    ATAdWmAdBanner.this.requestLayout();

                    // The size is read 500 ms later so that the requested layout has had time to
                    // run. A view read before layout can report a width and height of 0.
                    ATAdWmAdBanner.this.postDelayed(() -> {
                        System.out.println("============ WMAD onRenderSuccess = " + view.getWidth() + ", " + view.getHeight());
                        if (ATAdWmAdBanner.this.getDelegate() != null) {
                            ATAdWmAdBanner.this.getDelegate().onBannerRenderSuccess(ATAdWmAdBanner.this, view.getWidth(), view.getHeight());
                        }
                    }, 500);


                }
            });

            lastAd.render();

            // onLoadFinished fires as soon as render() has been requested, before onRenderSuccess.
            // Render failures and show events are not reported.
            ATAdBannerDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.onLoadFinished(this);
            }
        }
    }
}
