/*
 * Builds one of two SDK banner objects in newSourceObj, chosen by type, and reports SDK events to
 * the ATAdBannerDelegate. Refresh control splits by type: the unified banner is refreshed through
 * setRefresh intervals, while the template is loaded one ad at a time through manualRefresh. For
 * the template, onADLoaded swaps out the previous view, adds the new one to fill this layout,
 * renders it, and reports the load. Render success is reported half a second later with the view's
 * measured size. templateView is the state these callbacks share with
 * contentViewIfCannotCustomContentView.
 */
package com.mirivia.ad.GDT;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATAdBannerDelegate;
import com.mirivia.ad.Core.ATAdBannerInfo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;

/**
 * Banner for two types. TYPE_GDT_BANNER uses UnifiedBannerView, which the SDK refreshes itself.
 * TYPE_GDT_TEMPLATE uses a NativeExpressAD template loaded on demand. Both types require "id" and
 * "pId" in info.
 */
public class ATAdGDTBanner extends ATAdBanner {
    /**
     * Holds the current template ad view. On each non-empty load it is destroyed and removed
     * before being replaced.
     */
    private NativeExpressADView templateView;

    public ATAdGDTBanner(Context context, int type, HashMap<String, String> info, ATAdBannerDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeType(int type) {
        return type == TYPE_GDT_BANNER || type == TYPE_GDT_TEMPLATE;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return info.containsKey("id") && info.containsKey("pId");
    }

    @Override
    public boolean canCustomContentView() {
            return  false;
    }

    @Override
    public View contentViewIfCannotCustomContentView() {
        // TYPE_GDT_BANNER shows the source object itself. Every other type shows the template view,
        // which is null until the first non-empty onADLoaded.
        if(getType() == TYPE_GDT_BANNER) {
            return (View) getSourceObj();
        }
        return templateView;
    }

    @Override
    public List<HashMap<String,Double>> preferredSize() {
        // No preferred sizes are given for either type.
        return null;
    }

    @Override
    public boolean canManualRefresh() {
        return getType() == TYPE_GDT_TEMPLATE;
    }

    @Override
    public void manualRefresh() {
        if (getType() == TYPE_GDT_TEMPLATE) {
            NativeExpressAD expressAD = (NativeExpressAD) getSourceObj();
            // This requests one ad, and onADLoaded uses only the first element of the list in any
            // case.
            expressAD.loadAD(1);
        }
    }

    @Override
    public boolean canAutoRefresh() {
        return getType() == TYPE_GDT_BANNER;
    }

    @Override
    public void autoRefresh() {
        // This overwrites any interval set earlier through setAutoRefreshInterval with 30 and then
        // starts loading.
        if (getType() == TYPE_GDT_BANNER) {
            UnifiedBannerView uav = (UnifiedBannerView) getSourceObj();
            uav.setRefresh(30); // refresh per 30 seconds
            uav.loadAD();
        }
    }

    @Override
    public boolean canSetAutoRefreshInterval() {
        return getType() == TYPE_GDT_BANNER;
    }

    @Override
    public void setAutoRefreshInterval(int interval) {
        if (getType() == TYPE_GDT_BANNER) {
            UnifiedBannerView uav = (UnifiedBannerView) getSourceObj();
            // The interval goes straight to setRefresh. A value of 0 is what stopAutoRefresh and
            // newSourceObj use to turn refresh off.
            uav.setRefresh(interval);
        }
    }

    @Override
    public boolean canStopAutoRefresh() {
        // This is true for TYPE_GDT_BANNER and for any type other than TYPE_GDT_TEMPLATE, but
        // stopAutoRefresh acts only on TYPE_GDT_BANNER.
        return getType() != TYPE_GDT_TEMPLATE;
    }

    @Override
    public void stopAutoRefresh() {
        if (getType() == TYPE_GDT_BANNER) {
            UnifiedBannerView uav = (UnifiedBannerView) getSourceObj();
            uav.setRefresh(0);
        }
    }

    @Override
    protected Object newSourceObj() {
        if (getType() == TYPE_GDT_TEMPLATE) {
            // The listener below adds and removes the loaded template as a child of this banner,
            // so the template view lives inside this layout.
            NativeExpressAD adv = new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    getInfo().get("pId"), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null) {
                        delegate.onLoadFailed(ATAdGDTBanner.this, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADLoaded(final List<NativeExpressADView> list) {

                    // An empty list changes nothing and calls no delegate, so the caller gets
                    // neither onLoadFinished nor onLoadFailed.
                    if (list.size() > 0) {
                        // The old view is destroyed and detached first, so only one template view
                        // is ever a child of this layout.
                        if (templateView != null) {
                            templateView.destroy();
                            removeView(templateView);
                        }
                        templateView = list.get(0);
                        // The view is recorded as the content view and also added as a child that
                        // fills this layout. It is then rendered, and onRenderSuccess follows from
                        // the SDK.
                        setContentView(templateView);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams
                                .MATCH_PARENT);
                        addView(templateView, layoutParams);
                        requestLayout();

                        templateView.render();

                        // onLoadFinished fires right after render() is requested, ahead of any
                        // render-success report.
                        ATAdBannerDelegate delegate = getDelegate();
                        if (delegate != null) {
                            delegate.onLoadFinished(ATAdGDTBanner.this);
                        }
                    }
                }

                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    // Width and height are read 500 ms after the SDK callback rather than at once,
                    // and are then passed to the delegate together with this banner.
                    postDelayed(() -> {
                        System.out.println("============ GDT onRenderSuccess = " + nativeExpressADView.getWidth() + ", " + nativeExpressADView.getHeight());
                        if (getDelegate() != null) {
                            getDelegate().onBannerRenderSuccess(ATAdGDTBanner.this, nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
                        }
                    }, 500);
                }

                // Render failure, exposure and close are not forwarded to the delegate.
                public void onRenderFail(NativeExpressADView nativeExpressADView) {}

                public void onADExposure(NativeExpressADView nativeExpressADView) {}


                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onBannerClicked(ATAdGDTBanner.this);
                    }
                }

                public void onADClosed(NativeExpressADView nativeExpressADView) {}


                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onBannerLeftApplication(ATAdGDTBanner.this);
                    }
                }
            });
            return adv;
        }

        if (getType() == TYPE_GDT_BANNER) {
            // For TYPE_GDT_BANNER, getContext() must be an Activity, because it is cast directly.
            UnifiedBannerView bv = new UnifiedBannerView((Activity) getContext(), getInfo().get("pId"), new
                UnifiedBannerADListener() {


                @Override
                public void onNoAD(AdError adError) {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onLoadFailed(ATAdGDTBanner.this, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADReceive() {
                    // A layout pass is requested before notifying, so the received banner gets
                    // measured inside this view.
                    requestLayout();
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onLoadFinished(ATAdGDTBanner.this);
                    }
                }

                @Override
                public void onADExposure() {}

                @Override
                public void onADClosed() {}

                @Override
                public void onADClicked() {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onBannerClicked(ATAdGDTBanner.this);
                    }
                }

                @Override
                public void onADLeftApplication() {
                    ATAdBannerDelegate delegate = getDelegate();
                    if (delegate != null){
                        delegate.onBannerLeftApplication(ATAdGDTBanner.this);
                    }
                }
            });
            // The banner is created with refresh off, so nothing loads until autoRefresh sets 30
            // seconds and calls loadAD.
            bv.setRefresh(0); // do not auto refresh
            return bv;
        }
        // Any type other than TYPE_GDT_BANNER or TYPE_GDT_TEMPLATE yields a null source object.
        return null;
    }

    /**
     * Copies the title, description, call-to-action text and icon URL into a new ATAdBannerInfo.
     * Null data yields an info object with those fields left unset.
     */
    private ATAdBannerInfo bannerInfoWithNativeUnifiedADData(NativeUnifiedADData data) {
        ATAdBannerInfo info = new ATAdBannerInfo();
        if (data != null) {
            info.title = data.getTitle();
            info.detail = data.getDesc();
            info.action = data.getCTAText();
            info.thumbnailUrl = data.getIconUrl();
        }
        return info;
    }

}
