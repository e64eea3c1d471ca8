/*
 * Adapts the SDK's express native ad to the shared ATAdBanner contract for TYPE_BAIDU_NATIVE.
 * newSourceObj builds one native manager from the "pId" entry. manualRefresh asks that manager for
 * express ads and names this object as the listener, and the listener callbacks pass each outcome
 * to the delegate. After a load, only the first response is rendered, and its view is placed
 * inside this banner view. Refresh happens only on demand, and the automatic-refresh methods do
 * nothing.
 */
package com.mirivia.ad.Baidu.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATAdBannerDelegate;
import com.mirivia.ad.Core.ATAdBannerInfo;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.HashMap;
import java.util.List;

public class ATAdBaiduBanner extends ATAdBanner implements BaiduNativeManager.ExpressAdListener {
    /**
     * Created lazily by newSourceObj and reused afterwards, so every refresh goes through the same
     * manager.
     */
    private BaiduNativeManager mBdManager;

    public ATAdBaiduBanner(Context context, int type, HashMap<String, String> info, ATAdBannerDelegate delegate) {
        super(context, type, info, delegate);
    }

    @Override
    public boolean shouldTakeInfo(HashMap<String, String> info) {
        // Both keys must be present, although only "pId" is read in this class; a map missing
        // either key is refused.
        return info.containsKey("pId") && info.containsKey("id");
    }

    @Override
    public boolean shouldTakeType(int type) {
        // Only TYPE_BAIDU_NATIVE is claimed. The interstitial and reward video adapters claim their
        // own types, so each type maps to one adapter.
        return type == TYPE_BAIDU_NATIVE;
    }

    @Override
    public boolean canCustomContentView() {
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
    public boolean canSetAutoRefreshInterval() {
        return false;
    }

    @Override
    public boolean canStopAutoRefresh() {
        return false;
    }

    /**
     * Each call starts a new express-ad request, and the outcome arrives later through
     * onNativeLoad, onNativeFail or onNoAd on this object. The cast assumes getSourceObj yields
     * the manager built in newSourceObj.
     */
    @Override
    public void manualRefresh() {
        // 构造请求参数
        RequestParameters parameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(3)
                .build();
        // 加载并获取广告
        ((BaiduNativeManager)this.getSourceObj()).loadExpressAd(parameters, this);
    }

    /**
     * Does nothing, in line with canAutoRefresh returning false; the interval and stop methods
     * below are empty in the same way.
     */
    @Override
    public void autoRefresh() {
    }

    @Override
    public void setAutoRefreshInterval(int seconds) {
    }

    @Override
    public void stopAutoRefresh() {
    }

    @Override
    protected Object newSourceObj() {
        // Lazy creation means repeated calls return the same manager instead of building a new one
        // each time.
        if(mBdManager == null){
            mBdManager = new BaiduNativeManager(this.getContext(), this.getInfo().get("pId"));
        }

        return mBdManager;
    }

    private ATAdBannerInfo bannerInfoWithNative(NativeResponse adReponse) {
        if (adReponse == null) {
            return null;
        }
        ATAdBannerInfo info = new ATAdBannerInfo();
        info.title = adReponse.getTitle();

        return null;
    }

    @Override
    public View contentViewIfCannotCustomContentView() {
        return null;
    }

    @Override
    public void onBannerViewClicked(int offsetX, int offsetY) {
    }

    /**
     * A null list reaches preferredSizes in the bridge module, which resolves an empty array for
     * it.
     */
    @Override
    public List<HashMap<String, Double>> preferredSize() {
        return null;
    }

    /**
     * The delegate hears onLoadFinished first, even for a null or empty list and before any view
     * exists. Only the response at index 0 is rendered; any others are ignored.
     * onBannerRenderSuccess follows later, after the view has been laid out.
     */
    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        ATAdBannerDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onLoadFinished(this);
        }

        if(null != list && list.size() > 0){
            ExpressResponse adResponse = list.get(0);
            adResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    ATAdBannerDelegate delegate = ATAdBaiduBanner.this.getDelegate();
                    if(delegate != null) {
                        delegate.onBannerClicked(ATAdBaiduBanner.this);
                    }
                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    // Clearing first keeps a single ad view in the banner when a later refresh
                    // renders again.
                    ATAdBaiduBanner.this.removeAllViews();
                    // The ad view fills the banner and is centred within it.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ATAdBaiduBanner.this.addView(view, params);
                    ATAdBaiduBanner.this.requestLayout();
                    // The view's width and height are read half a second after it is added, so a
                    // layout pass can run first; read at once, a view that has not yet been
                    // measured reports zero.
                    ATAdBaiduBanner.this.postDelayed(() -> {
                        System.out.println("============ Baidu onRenderSuccess = " + view.getWidth() + ", " + view.getHeight());
                        if(ATAdBaiduBanner.this.getDelegate() != null) {
                            ATAdBaiduBanner.this.getDelegate().onBannerRenderSuccess(ATAdBaiduBanner.this, view.getWidth(), view.getHeight());
                        }
                    }, 500);
                }

                @Override
                public void onAdRenderFail(View view, String s, int i) {
                }
            });
            // getContext must be an Activity here, because any other Context type throws
            // ClassCastException at this cast.
            adResponse.bindInteractionActivity((Activity) this.getContext());
            // render leads to onAdRenderSuccess or onAdRenderFail on the listener set above, so
            // that listener has to be attached before this call.
            adResponse.render();
        }
    }

    /**
     * A request error goes to onLoadFailed with the SDK's code and message. onNoAd below reports
     * an empty fill the same way, so the delegate can tell the two apart only by the code.
     */
    @Override
    public void onNativeFail(int errorCode, String message) {
        ATAdBannerDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onLoadFailed(this, errorCode, message);
        }
    }

    @Override
    public void onNoAd(int errorCode, String message) {
        ATAdBannerDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onLoadFailed(this, errorCode, message);
        }
    }

    /**
     * The SDK's onLpClosed maps to the delegate's modal-closed event, and no other callback in
     * this class sends that event.
     */
    @Override
    public void onLpClosed() {
        ATAdBannerDelegate delegate = this.getDelegate();
        if(delegate != null) {
            delegate.onBannerModalClosed(this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }
}
