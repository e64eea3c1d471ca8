/*
 * Adapts Kuaishou SDK banner ads to the shared ATAdBanner base, with one of two load paths chosen
 * by the banner type it was built with. manualRefresh calls the base class's getSourceObj.
 * newSourceObj starts an asynchronous SDK request keyed by the numeric "pId" in the info map and
 * returns null at once, and SDK listeners later report load, render, click and failure events to
 * the delegate. The template path measures the screen width in dp, asks for a feed ad of that
 * width and adds the SDK-rendered view as a child of this banner. The native path copies the ad's
 * text and image URLs into an ATAdBannerInfo, lets the base class rebuild its content view from
 * it, and registers that view with the SDK for clicks.
 */
package com.mirivia.ad.Kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATAdBannerDelegate;
import com.mirivia.ad.Core.ATAdBannerInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kuaishou banner adapter. TYPE_KUAISHOU_NATIVE loads a native ad whose fields fill a content view
 * the base class builds. TYPE_KUAISHOU_TEMPLATE loads a feed ad that the SDK renders into its own
 * view, which is then added here.
 */
public class ATAdKuaishouBanner extends ATAdBanner {
    /**
     * Only passes its arguments on. The type given here decides both the load path in newSourceObj
     * and the answer of canCustomContentView.
     */
    public ATAdKuaishouBanner(Context context, int type, HashMap<String, String> info, ATAdBannerDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeType(int type) {
        // Any type other than these two is refused.
        return type == TYPE_KUAISHOU_NATIVE || type == TYPE_KUAISHOU_TEMPLATE;
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        // Only the key's presence is checked. newSourceObj parses the value with Long.parseLong,
        // so it must be a base-10 long or loading throws NumberFormatException.
        return info.containsKey("pId");
    }

    @Override
    public boolean canCustomContentView() {
        // With TYPE_KUAISHOU_TEMPLATE the SDK supplies the finished view, so only
        // TYPE_KUAISHOU_NATIVE builds its view from banner info.
        return this.getType() == TYPE_KUAISHOU_NATIVE;
    }

    @Override
    public View contentViewIfCannotCustomContentView() {
        // Returns null for both types. The template path adds its SDK view itself in
        // onAdRenderSuccess instead of returning it here.
        return null;
    }

    @Override
    public List<HashMap<String, Double>> preferredSize() {
        // null means there are no preferred sizes, and
        // ATRNAdKuaishouBannerNativeModule.preferredSizes turns that into an empty array.
        return null;
    }

    /**
     * Clicks are reported by the SDK interaction listeners in newSourceObj, so raw coordinates are
     * not used.
     */
    @Override
    public void onBannerViewClicked(int x, int y) {

    }

    @Override
    public boolean canManualRefresh() {
        return true;
    }

    @Override
    public void manualRefresh() {
        // Manual refresh is the only refresh offered, and it goes through the base class's
        // getSourceObj.
        getSourceObj();
    }

    @Override
    public boolean canAutoRefresh() {
        // With auto refresh off, autoRefresh, setAutoRefreshInterval and stopAutoRefresh below do
        // nothing.
        return false;
    }

    @Override
    public void autoRefresh() {

    }

    @Override
    public boolean canSetAutoRefreshInterval() {
        return false;
    }

    @Override
    public void setAutoRefreshInterval(int second) {

    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    @Override
    public void stopAutoRefresh() {

    }

    @Override
    protected Object newSourceObj() {
        // The SDK lays out the template view itself, so it needs a width, which is measured here.
        if (this.getType() == TYPE_KUAISHOU_TEMPLATE) {
            final WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Converts pixels to dp and truncates. For example, 1080 px at density 3.0 gives 360,
            // and 1080 px at 2.75 gives 392 (392.7 cut down).
            final int width = (int) (metrics.widthPixels / metrics.density);
            // A missing "pId" makes get return null, and parseLong then throws
            // NumberFormatException before any request is made.
            final KsScene scene = new KsScene.Builder(Long.parseLong(this.getInfo().get("pId"), 10))
                    .width(width)
                    .build();
            // The request is asynchronous. newSourceObj returns before any callback, and every
            // outcome arrives in this listener.
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (getDelegate() != null) {
                        getDelegate().onLoadFailed(ATAdKuaishouBanner.this, code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> ads) {
                    // A null or empty list triggers no delegate call, so the delegate hears
                    // neither success nor failure.
                    if (ads != null && !ads.isEmpty()) {
                        if (getDelegate() != null) {
                            // Load success is reported before rendering. A later render failure
                            // then calls onLoadFailed for the same banner, so the delegate can get
                            // both.
                            getDelegate().onLoadFinished(ATAdKuaishouBanner.this);
                        }
                        // Only the first ad is used and any others are dropped.
                        final KsFeedAd ad = ads.get(0);
                        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (getDelegate() != null) {
                                    getDelegate().onBannerClicked(ATAdKuaishouBanner.this);
                                }
                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onDislikeClicked() {

                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }
                        });
                        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                                .videoAutoPlayType(2)
                                .build());
                        ad.render(new KsFeedAd.AdRenderListener() {
                            @Override
                            public void onAdRenderSuccess(View view) {
                                // A view that already has a parent can't be added again (addView
                                // throws IllegalStateException), so any earlier parent is emptied
                                // first.
                                ViewGroup parent = (ViewGroup) view.getParent();
                                if (parent != null) {
                                    parent.removeAllViews();
                                }
                                // Clears this banner's earlier ad view, so a refresh replaces it
                                // instead of stacking a second one.
                                removeAllViews();
                                setContentView(view);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                addView(view, params);
                                requestLayout();
                                // Width and height are read 500 ms later so that the layout asked
                                // for by requestLayout has run. A view that has not been laid out
                                // still reports 0 by 0.
                                postDelayed(() -> {
                                    System.out.println("============ kuaishou onRenderSuccess = " + view.getWidth() + ", " + view.getHeight());
                                    if (getDelegate() != null) {
                                        // The sizes are pixels, as View.getWidth and getHeight
                                        // return them.
                                        getDelegate().onBannerRenderSuccess(ATAdKuaishouBanner.this, view.getWidth(), view.getHeight());
                                    }
                                }, 500);
                            }

                            @Override
                            public void onAdRenderFailed(int code, String msg) {
                                if (getDelegate() != null) {
                                    // Render failures go through onLoadFailed, so the delegate
                                    // sees them as load failures.
                                    getDelegate().onLoadFailed(ATAdKuaishouBanner.this, code, msg);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // The native path sets no width, because the base class builds the view.
            KsScene scene = new KsScene.Builder(Long.parseLong(this.getInfo().get("pId"), 10))
                    .build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (getDelegate() != null) {
                        getDelegate().onLoadFailed(ATAdKuaishouBanner.this, code, msg);
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> ads) {
                    // As in the template path, an empty result triggers no delegate call.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    if (getDelegate() != null) {
                        getDelegate().onLoadFinished(ATAdKuaishouBanner.this);
                    }
                    final KsNativeAd ad = ads.get(0);
                    ATAdBannerInfo info = new ATAdBannerInfo();
                    info.action = ad.getActionDescription();
                    // Falls back to the app name when the product name is null.
                    info.title = ad.getProductName() != null ? ad.getProductName() : ad.getAppName();
                    info.detail = ad.getAdDescription();
                    info.thumbnailUrl = ad.getAppIconUrl();
                    info.logoUrl = ad.getAdSourceLogoUrl(0);
                    // The info is stored first, so the updateCustomContentView call that follows
                    // has the new fields.
                    ATAdKuaishouBanner.this.setBannerInfo(info);
                    ATAdKuaishouBanner.this.updateCustomContentView();
                    ATAdKuaishouBanner.this.requestLayout();
                    // The whole content view is mapped as the area the SDK tracks.
                    Map<View, Integer> map = new HashMap<>();
                    map.put(ATAdKuaishouBanner.this.getContentView(), 1);
                    // The context is cast to Activity, so the banner must be built with one, and
                    // ATRNAdKuaishouBannerManager passes the current activity. getContentView must
                    // also be a ViewGroup.
                    ad.registerViewForInteraction((Activity) ATAdKuaishouBanner.this.getContext(), (ViewGroup) ATAdKuaishouBanner.this.getContentView(),
                            map, new KsNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                    if (getDelegate() != null) {
                                        getDelegate().onBannerClicked(ATAdKuaishouBanner.this);
                                    }
                                }

                                @Override
                                public void onAdShow(KsNativeAd ksNativeAd) {

                                }

                                @Override
                                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                    return false;
                                }

                                @Override
                                public void onDownloadTipsDialogShow() {

                                }

                                @Override
                                public void onDownloadTipsDialogDismiss() {

                                }
                            });
                }
            });
        }
        // Always null, because the ad arrives later through the listeners and not as a return
        // value.
        return null;
    }
}
