/*
 * Base class for banner ad views that subclasses extend. The constructor checks type and info
 * through overridable hooks, stores the delegate, then builds the content view. When
 * canCustomContentView is true, the delegate supplies the content; if it returns null, a reused
 * ATAdDefaultCustomBannerView filled from getBannerInfo is shown instead. Otherwise the subclass
 * supplies a view from contentViewIfCannotCustomContentView. The can* flags tell callers which
 * refresh methods a subclass implements; here every flag is false and every action is a no-op.
 */
package com.mirivia.ad.Core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the default view's Delegate so that subclasses can react to taps on the fallback view
 * by overriding onBannerViewClicked.
 */
public class ATAdBanner extends RelativeLayout implements ATAdDefaultCustomBannerView.Delegate {

    public static final boolean GLOBAL = true;

    /**
     * Type values only mean something within this class, because several equal values appear in
     * ATAdInterstitial; for example, 0x0300 here matches TYPE_WMAD_INTERSTITIAL_VIDEO there.
     */
    public static final int TYPE_UNKNOWN_BANNER = 0;
    public static final int TYPE_ADBANA_BANNER = 0x0300;
    public static final int TYPE_GDT_BANNER = 0x0100;
    public static final int TYPE_GDT_TEMPLATE = 0x0101;
    public static final int TYPE_SHANHU_BANNER = 0x0800;
    public static final int TYPE_SHANHU_DOWNLOAD_AD = 0x0801;
    public static final int TYPE_KUAISHOU_BANNER = 0x0A00;
    public static final int TYPE_KUAISHOU_NATIVE = 0x0A01;
    public static final int TYPE_KUAISHOU_TEMPLATE = 0x0A02;
    public static final int TYPE_ADSET_NATIVE = 0x0B00;
    public static final int TYPE_INMOBI_NATIVE = 0x0200;
    public static final int TYPE_BAIDU_NATIVE = 0x0900;
    public static final int TYPE_VLION_NATIVE = 0x0700;
    public static final int TYPE_WMAD_NATIVE = 0x0500;
    public static final int TYPE_WMAD_BANNER = 0x0501;
    public static final int TYPE_ADVIEW_NATIVE = 0x0600;
    public static final int TYPE_ADMOB_BANNER = 0x0400;

    /**
     * Created lazily by getSourceObj through newSourceObj.
     */
    private Object sourceObj;
    private ATAdBannerInfo bannerInfo;
    private HashMap<String, String> info;
    private int type = 0;
    private View contentView;
    private ATAdDefaultCustomBannerView defaultCustomBannerView;
    private ATAdBannerDelegate delegate;

    // Forces a measure/layout pass after requestLayout, since child views may be added outside the normal layout cycle
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // Uses EXACTLY specs at the view's current size, so the children are measured against
            // the banner's own bounds rather than what a parent might offer.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public ATAdBanner(Context context, int type, HashMap<String, String> info, ATAdBannerDelegate delegate) {
        super(context);

        // The base shouldTakeType and shouldTakeInfo return false, so constructing this class
        // directly always throws AssertionError, and a subclass must override both. They run
        // during super construction, before the subclass's own field initializers.
        if (!shouldTakeType(type))
            throw new AssertionError("invalid type:" + type);
        setType(type);

        if (!shouldTakeInfo(info))
            throw new AssertionError("invalid info" + info);
        setInfo(info);

        // The delegate is set before setupView because updateCustomContentView asks it for a
        // custom view.
        setDelegate(delegate);
        setupView();
    }

    private void setupView() {
        setClipChildren(false);
        if (canCustomContentView()) {
            updateCustomContentView();
        } else {
            setContentView(contentViewIfCannotCustomContentView());
            // With no view from the subclass, the banner stays empty.
            if (getContentView() == null)
                return;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(getContentView(), layoutParams);
        }
    }

    public void updateCustomContentView() {
        if (!canCustomContentView())
            return;
        // Removes the current children so that repeated calls never stack views; the cached
        // default view is detached here and added back below.
        removeAllViews();

        final ATAdBannerDelegate delegate = getDelegate();
        setContentView(delegate != null ? delegate.onCustomContentViewNeeded(this) : null);
        if (getContentView() != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            getContentView().setLayoutParams(layoutParams);
        } else {
            // The default view is built once and reused, and later calls only refresh its info.
            // Its size is 320x50 dp rounded to pixels: at density 2.0 that is (int)640.5 = 640 by
            // (int)100.5 = 100.
            if (defaultCustomBannerView == null) {
                defaultCustomBannerView = new ATAdDefaultCustomBannerView(getContext(), this);
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                float density = dm.density;
                LayoutParams layoutParams = new LayoutParams((int) (320 * density + 0.5f), (int) (50 * density + 0.5f));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                defaultCustomBannerView.setLayoutParams(layoutParams);
            }
            defaultCustomBannerView.setBannerInfo(getBannerInfo());
            setContentView(defaultCustomBannerView);
        }
        // Both branches leave contentView non-null, so a view is always added here, with the
        // layout params set above.
        addView(getContentView());
    }

    public int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    private void setInfo(HashMap<String, String> info) {
        this.info = info;
    }

    public boolean shouldTakeType(int type) {
        return false;
    }

    public boolean shouldTakeInfo(HashMap<String, String> info) {
        return false;
    }

    public boolean canManualRefresh() {
        return false;
    }

    public boolean canAutoRefresh() {
        return false;
    }

    public boolean canSetAutoRefreshInterval() {
        return false;
    }

    public boolean canStopAutoRefresh() {
        return false;
    }

    public ATAdBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    protected void setBannerInfo(ATAdBannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public View getContentView() {
        return contentView;
    }

    protected void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public Object getSourceObj() {
        // A null result from newSourceObj is not cached, so newSourceObj runs again on every call
        // until it returns non-null or setSourceObj is called.
        if (sourceObj == null)
            sourceObj = newSourceObj();
        return sourceObj;
    }

    protected void setSourceObj(Object sourceObj) {
        this.sourceObj = sourceObj;
    }

    protected Object newSourceObj() {
        return null;
    }

    public ATAdBannerDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ATAdBannerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Queues measureAndLayout, so every layout request is followed by an explicit pass at the
        // current size, even if the parent does not lay this view out again.
        post(measureAndLayout);
    }

    public boolean canCustomContentView() {
        return false;
    }

    public View contentViewIfCannotCustomContentView() {
        return null;
    }

    public List<HashMap<String,Double>> preferredSize() {
        return null;
    }

    public void manualRefresh() {
    }

    public void autoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void setAutoRefreshInterval(int interval) {
    }

    @Override
    public void onBannerViewClicked(int x, int y) {
    }
}
