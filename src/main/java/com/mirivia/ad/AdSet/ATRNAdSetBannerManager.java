/*
 * Banner view manager for AdSet that keeps all of ATRNAdBannerManager's behaviour and only
 * registers itself under "ATRNAdSetBanner".
 */
package com.mirivia.ad.AdSet;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

public class ATRNAdSetBannerManager extends ATRNAdBannerManager {
    public ATRNAdSetBannerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdSetBanner";
    }
}
