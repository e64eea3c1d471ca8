/*
 * Banner manager subclass whose only change is the registered name "ATRNBaiduNews"; every other
 * behaviour comes from ATRNAdBannerManager.
 */
package com.mirivia.ad.Baidu;

import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

public class ATRNBaiduNewsManager extends ATRNAdBannerManager {
    public ATRNBaiduNewsManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNBaiduNews";
    }
}
