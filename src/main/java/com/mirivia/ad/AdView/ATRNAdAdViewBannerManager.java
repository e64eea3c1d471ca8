/*
 * Banner view manager for AdView that inherits everything from ATRNAdBannerManager and only
 * registers itself under "ATRNAdAdViewBanner".
 */
package com.mirivia.ad.AdView;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

public class ATRNAdAdViewBannerManager extends ATRNAdBannerManager {
    public ATRNAdAdViewBannerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdAdViewBanner";
    }
}
