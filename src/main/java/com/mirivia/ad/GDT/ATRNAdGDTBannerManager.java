/*
 * Supplies the GDT banners for JS components registered as "ATRNAdGDTBanner", overriding getBanner
 * so each type code and info map becomes an ATAdGDTBanner that is given this manager as its last
 * argument.
 */
package com.mirivia.ad.GDT;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class ATRNAdGDTBannerManager extends ATRNAdBannerManager {
    public ATRNAdGDTBannerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdGDTBanner";
    }

    @Override
    public ATAdBanner getBanner(int type, HashMap<String, String> info) {
        // Built with the current activity, because the TYPE_GDT_BANNER path casts its context to
        // Activity. This is null when no activity is attached.
        return new ATAdGDTBanner(context.getCurrentActivity(), type, info, this);
    }
}
