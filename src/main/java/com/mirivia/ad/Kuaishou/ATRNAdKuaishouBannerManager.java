package com.mirivia.ad.Kuaishou;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class ATRNAdKuaishouBannerManager extends ATRNAdBannerManager {
    public ATRNAdKuaishouBannerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ATRNAdKuaishouBanner";
    }

    @Override
    public ATAdBanner getBanner(int type, HashMap<String, String> info) {
        // Built with the current activity, because the TYPE_KUAISHOU_NATIVE path casts its context
        // to Activity. This is null when no activity is attached.
        return new ATAdKuaishouBanner(context.getCurrentActivity(), type, info, this);
    }
}
