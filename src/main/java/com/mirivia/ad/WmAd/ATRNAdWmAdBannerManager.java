/*
 * Supplies the WmAd banners for JS components registered as "ATRNAdWmAdBanner": getBanner turns
 * each type code and info map into an ATAdWmAdBanner that receives this manager as its last
 * argument.
 */
package com.mirivia.ad.WmAd;

import com.mirivia.ad.Core.ATAdBanner;
import com.mirivia.ad.Core.ATRNAdBannerManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class ATRNAdWmAdBannerManager extends ATRNAdBannerManager {
  public ATRNAdWmAdBannerManager(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "ATRNAdWmAdBanner";
  }

  @Override
  public ATAdBanner getBanner(int type, HashMap<String, String> info) {
    // Built with the current activity, like the other networks' banners. This is null when no
    // activity is attached.
    return new ATAdWmAdBanner(context.getCurrentActivity(), type, info, this);
  }
}
