/*
 * Starts the app so its React host exists, then checks the GDT module: initWithAppId stores the
 * app id and a channel code derived from the manifest's UMENG_CHANNEL metadata in the SDK's static
 * fields, and the download helpers turn a native ad's data into a download_event sent to JS.
 */
package com.mirivia.ad.GDT;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.selraro.battery.MainActivity;
import com.selraro.battery.MainApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATRNAdGDTAdTest {

  @Test
  public void startsWithTheManifestChannelAndSendsDownloadsToJs() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The metadata is changed on Robolectric's package info after setup, so initWithAppId sees the
    // new channel value.
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
        .applicationInfo.metaData.putString("UMENG_CHANNEL", "vivo");
    ReactNativeHost host = ((MainApplication) activity.getApplication()).getReactNativeHost();
    ((ATRNAdGDTAd) host.getNativeModule("ATRNAdGDTAd")).initWithAppId("gdt-app");
    Field appId = GDTAdSdk.class.getDeclaredField("appId");
    Field channel = GlobalSetting.class.getDeclaredField("channel");
    appId.setAccessible(true);
    channel.setAccessible(true);
    assertEquals("gdt-app", appId.get(null));
    // The manifest's lowercase channel value yields 7, while getChannelId given its capitalized
    // spelling yields 999.
    assertEquals(7, channel.get(null));
    assertEquals(999, ATRNAdGDTAd.getChannelId("Vivo"));

    // Only getters are overridden; each returns a one-letter marker so the payload shows which
    // getter fed which field, and getCTAText's C does not appear in it.
    NativeUnifiedADData ad = new NativeUnifiedADData() {
      public String getTitle() { return "T"; }
      public String getDesc() { return "D"; }
      public String getCTAText() { return "C"; }
      public String getIconUrl() { return "I"; }
      public String getApkInfoUrl() { return "apk?a=1&pkgName=com.x&b=2"; }
    };
    // The package name is the pkgName query value: from apk?a=1&pkgName=com.x&b=2 it takes com.x,
    // stopping at the next &.
    assertEquals("com.x", ATRNAdGDTAd.getPackageName(ad));
    ATRNAdGDTAd.emitStartDownloadEvent(ad);
    List<ReactContext.JSCall> calls = host.getReactApplicationContext().getJSCalls();
    // The event goes out through RCTDeviceEventEmitter as download_event, with adType gdt and the
    // whole apk URL as downloadUrl.
    assertEquals("RCTDeviceEventEmitter.emit[download_event, {\"eventType\":\"startDownload\",\"packageName\":\"com.x\","
        + "\"downloadUrl\":\"apk?a=1&pkgName=com.x&b=2\",\"title\":\"T\",\"desc\":\"D\",\"icon\":\"I\",\"adType\":\"gdt\"}]",
        calls.get(calls.size() - 1).toString());
  }
}
