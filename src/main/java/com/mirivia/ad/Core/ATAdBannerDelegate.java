/*
 * Callbacks through which an ATAdBanner reports load, click, modal and render events, each passing
 * the banner itself. onCustomContentViewNeeded lets the receiver supply the content view, and
 * returning null selects the built-in default view.
 */
package com.mirivia.ad.Core;

import android.view.View;

public interface ATAdBannerDelegate {
    void onLoadFailed(ATAdBanner banner, int errorCode, String errorMessage);

    void onLoadFinished(ATAdBanner banner);

    void onBannerLeftApplication(ATAdBanner banner);

    void onBannerClicked(ATAdBanner banner);

    void onBannerModalPresented(ATAdBanner banner);

    void onBannerModalClosed(ATAdBanner banner);

    void onBannerRenderSuccess(ATAdBanner banner, int width, int height);

    View onCustomContentViewNeeded(ATAdBanner banner);
}
