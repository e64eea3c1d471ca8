/*
 * Checks ATRNAdConverter's pure conversions: flattening a JS info map into a String map, and the
 * tables between JS ad-type names and integer codes, which are written here as type:code strings
 * and parsed in loops.
 */
package com.mirivia.ad.Core;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATRNAdConverterTest {

  @Test
  public void infoIsFlattenedToStringsWithoutNulls() {
    WritableMap nested = Arguments.createMap();
    nested.putString("a", "b");
    WritableMap info = Arguments.createMap();
    info.putString("pId", "p");
    // Integers come back as doubles, hence 5.0 in the expected text.
    info.putInt("count", 5);
    info.putBoolean("muted", true);
    // A nested map is kept as its own string form, hence nested in the expected text.
    info.putMap("extra", nested);
    // The null entry is dropped, so the size is 4: pId, count, muted and extra.
    info.putString("gone", null);
    HashMap<String, String> flat = ATRNAdConverter.getInfoWithJSInfo(info);
    // Joining every value with | puts all fields into one comparison, so a failure shows them
    // together.
    assertEquals("p|5.0|true|" + nested + "|4", flat.get("pId") + "|" + flat.get("count") + "|" + flat.get("muted") + "|"
        + flat.get("extra") + "|" + flat.size());
  }

  @Test
  public void everyJsTypeHasItsCodeAndBack() {
    String banners = "admob-banner:1024 adbana-banner:768 gdt-unified-banner:256 gdt-template:257 inmobi-native:512"
        + " vlion-native:1792 adview-native:1536 baidu-native:2304 adset-native:2816 kuaishou-banner:2560"
        + " kuaishou-native:2561 kuaishou-template:2562 wmad-banner:1281 wmad-native:1280 other:0";
    // Each entry is split at the colon into name and code; the whole entry serves as the assertion
    // message, so a failure names the pair.
    for (String entry : banners.split(" ")) {
      String[] typeAndCode = entry.split(":");
      // Banners are checked from name to code only.
      assertEquals(entry, Integer.parseInt(typeAndCode[1]), ATRNAdConverter.getBannerTypeWithJSType(typeAndCode[0]));
    }
    String interstitials = "inmobi-interstitial:256 inmobi-splash-interstitial:257 inmobi-rewardvideo:258"
        + " tapjoy-interstitial:512 wmad-interstitial-video:768 wmad-interstitial:769 wmad-splash:770"
        + " wmad-native-express-interstitial:771 wmad-native-interstitial-install:772 adview-interstitial:1536"
        + " baidu-interstitial:2306 baidu-rewardvideo:2305 vlion-interstitial:1025 vlion-rewardvideo:1024"
        + " adset-interstitial:2816 adset-rewardvideo:2817 kuaishou-interstitial:2560 kuaishou-rewardvideo:2561"
        + " gdt-unified-interstitial:1280 gdt-splash:1281 gdt-rewardvideo:1282 gdt-native-interstitial-install:1283 unknown:0";
    for (String entry : interstitials.split(" ")) {
      String[] typeAndCode = entry.split(":");
      int code = Integer.parseInt(typeAndCode[1]);
      assertEquals(entry, code, ATRNAdConverter.getInterstitialTypeWithJSType(typeAndCode[0]));
      // Interstitials are also checked back from code to name, so each code here must belong to a
      // single name; 0 comes back as unknown.
      assertEquals(entry, typeAndCode[0], ATRNAdConverter.getJSInterstitialTypeWithInterstitialType(code));
    }
  }
}
