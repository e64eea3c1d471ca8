/*
 * Supplies the Baidu banners for JS components registered as "ATRNAdBaiduBanner": it overrides
 * getBanner so each type code and info map becomes an ATAdBaiduBanner that is given this manager
 * as its last argument.
 */
package com.mirivia.ad.Baidu.ads;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class ATRNAdBaiduBannerManager extends ATRNAdBannerManager {
    public ATRNAdBaiduBannerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdBaiduBanner";
    }

    @Override
    public ATAdBanner getBanner(int type, HashMap<String, String> info) {
        // Built with the current activity, because binding a loaded ad casts the context to
        // Activity. This is null when no activity is attached.
        return new ATAdBaiduBanner(context.getCurrentActivity(), type, info, this);
    }
}
