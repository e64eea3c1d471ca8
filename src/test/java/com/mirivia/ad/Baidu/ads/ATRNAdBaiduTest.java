/*
 * Starts MainActivity under Robolectric so the app's React host exists, takes the Baidu native
 * module from it, and checks that initWithAppId hands the app id to the Baidu SDK.
 */
package com.mirivia.ad.Baidu.ads;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.sdk.api.AdView;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATRNAdBaiduTest {

  @Test
  public void initWithAppIdStartsTheSdk() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ATRNAdBaidu) ((MainApplication) activity.getApplication()).getReactNativeHost().getNativeModule("ATRNAdBaidu"))
        .initWithAppId("baidu-app");
    // appSid is a private static field of AdView, so it is read by reflection with a null owner.
    Field appSid = AdView.class.getDeclaredField("appSid");
    appSid.setAccessible(true);
    assertEquals("baidu-app", appSid.get(null));
  }
}
