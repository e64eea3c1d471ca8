/*
 * Translates between what React Native JavaScript sends and what the native ad classes use: string
 * type names become integer type constants, and a JS info map becomes a map of strings. The
 * reverse methods turn an interstitial constant back into its JS name and a string map back into a
 * JS map, so ATRNAdInterstitial can build cache keys and event payloads from them. All members are
 * static and hold no state.
 */
package com.mirivia.ad.Core;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private static helpers only; ATRNAdInterstitial calls them when it looks up shared ads
 * and when it emits events.
 */
public class ATRNAdConverter {

    /**
     * Matching is exact and case-sensitive, so "AdMob-Banner" falls through to TYPE_UNKNOWN_BANNER
     * instead of failing. A null type throws NullPointerException, because a Java switch on a
     * String calls its hashCode.
     */
    static int getBannerTypeWithJSType(String type) {
        switch (type) {
            case "admob-banner": return ATAdBanner.TYPE_ADMOB_BANNER;
            case "adbana-banner": return ATAdBanner.TYPE_ADBANA_BANNER;
            case "gdt-unified-banner": return ATAdBanner.TYPE_GDT_BANNER;
            case "gdt-template": return ATAdBanner.TYPE_GDT_TEMPLATE;
            case "inmobi-native": return ATAdBanner.TYPE_INMOBI_NATIVE;
            case "vlion-native": return ATAdBanner.TYPE_VLION_NATIVE;
            case "adview-native": return ATAdBanner.TYPE_ADVIEW_NATIVE;
            case "baidu-native": return ATAdBanner.TYPE_BAIDU_NATIVE;
            case "adset-native": return ATAdBanner.TYPE_ADSET_NATIVE;
            case "kuaishou-banner": return ATAdBanner.TYPE_KUAISHOU_BANNER;
            case "kuaishou-native": return ATAdBanner.TYPE_KUAISHOU_NATIVE;
            case "kuaishou-template": return ATAdBanner.TYPE_KUAISHOU_TEMPLATE;
            case "wmad-banner": return ATAdBanner.TYPE_WMAD_BANNER;
            case "wmad-native": return ATAdBanner.TYPE_WMAD_NATIVE;
            // Unrecognised names are not rejected here; callers get the unknown constant and must
            // decide what to do with it.
            default: return ATAdBanner.TYPE_UNKNOWN_BANNER;

        }
    }

    /**
     * Follows the same exact-match rule as the banner mapping, and a null type also throws. The
     * result feeds both the cache key and the event-name prefix in ATRNAdInterstitial.
     */
    static int getInterstitialTypeWithJSType(String type) {
        switch (type) {
            case "inmobi-interstitial": return ATAdInterstitial.TYPE_INMOBI_INTERSTITIAL;
            case "inmobi-splash-interstitial": return ATAdInterstitial.TYPE_INMOBI_NATIVE_SPLASH;
            case "inmobi-rewardvideo": return ATAdInterstitial.TYPE_INMOBI_REWARDVIDEO;
            case "tapjoy-interstitial": return ATAdInterstitial.TYPE_TAPJOY_INTERSTITIAL;
            case "wmad-interstitial-video": return ATAdInterstitial.TYPE_WMAD_INTERSTITIAL_VIDEO;
            case "wmad-interstitial": return ATAdInterstitial.TYPE_WMAD_REWARD_VIDEO;
            case "wmad-splash": return ATAdInterstitial.TYPE_WMAD_SPLASH;
            case "wmad-native-express-interstitial": return ATAdInterstitial.TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL;
            case "wmad-native-interstitial-install": return ATAdInterstitial.TYPE_WMAD_NATIVE_INTERSTITIAL_INSTALL;
            case "adview-interstitial": return ATAdInterstitial.TYPE_ADVIEW_INTERSTITIAL;
            case "baidu-interstitial": return ATAdInterstitial.TYPE_BAIDU_INTERSTITIAL;
            case "baidu-rewardvideo": return ATAdInterstitial.TYPE_BAIDU_REWARD_VIDEO;
            case "vlion-interstitial": return ATAdInterstitial.TYPE_VLION_INTERSTITIAL;
            case "vlion-rewardvideo": return ATAdInterstitial.TYPE_VLION_REWARD_VIDEO;
            case "adset-interstitial": return ATAdInterstitial.TYPE_ADSET_INTERSTITIAL;
            case "adset-rewardvideo": return ATAdInterstitial.TYPE_ADSET_REWARDVIDEO;
            case "kuaishou-interstitial": return ATAdInterstitial.TYPE_KUAISHOU_INTERSTITIAL;
            case "kuaishou-rewardvideo": return ATAdInterstitial.TYPE_KUAISHOU_REWARDVIDEO;
            case "gdt-unified-interstitial": return ATAdInterstitial.TYPE_GDT_INTERSTITIAL;
            case "gdt-splash": return ATAdInterstitial.TYPE_GDT_SPLASH;
            case "gdt-rewardvideo": return ATAdInterstitial.TYPE_GDT_REWARD_VIDEO;
            case "gdt-native-interstitial-install": return ATAdInterstitial.TYPE_GDT_NATIVE_INTERSTITIAL_INSTALL;
            // Any other name yields TYPE_UNKNOWN_INTERSTITIAL. That includes the four shanhu names
            // that getJSInterstitialTypeWithInterstitialType can produce.
            default: return ATAdInterstitial.TYPE_UNKNOWN_INTERSTITIAL;
        }
    }

    /**
     * Flattens a JS map into string values, one level deep. Strings are copied as they are,
     * booleans become "true" or "false", and arrays or nested maps are stored as their toString
     * text. Keys whose value is null, or of any type not listed, are left out entirely, so an
     * empty or all-null map yields an empty HashMap.
     */
    static HashMap<String, String> getInfoWithJSInfo(ReadableMap info) {
        HashMap<String, String> infoMap = new HashMap<>();
        ReadableMapKeySetIterator it = info.keySetIterator();
        while(it.hasNextKey()) {
            String key = it.nextKey();
            // ReadableType has a single Number kind, so integers and fractions both go through
            // getDouble and string concatenation. For example, 2 is stored as "2.0" and 2.5 as
            // "2.5".
            if (info.getType(key) == ReadableType.Number) {
                double value = info.getDouble(key);
                infoMap.put(key, "" + value);
            } else if (info.getType(key) == ReadableType.String) {
                String value = info.getString(key);
                infoMap.put(key, value);
            } else if (info.getType(key) == ReadableType.Boolean) {
                boolean value = info.getBoolean(key);
                infoMap.put(key, "" + value);
            } else if (info.getType(key) == ReadableType.Array) {
                ReadableArray array = info.getArray(key);
                // A null array leaves the key out of the result instead of storing the text
                // "null".
                if (array != null) {
                    infoMap.put(key, array.toString());
                }
            } else if (info.getType(key) == ReadableType.Map) {
                ReadableMap map = info.getMap(key);
                if (map != null) {
                    infoMap.put(key, map.toString());
                }
            }
        }
        return infoMap;
    }

    /**
     * Restores the map only as strings: every value is written with putString. A number sent from
     * JS as 3 therefore comes back in event payloads as the string "3.0", not as a number.
     */
    static WritableMap getJSInfoWithInfo(HashMap<String, String> info) {
        WritableMap infoMap = new WritableNativeMap();
        for(Map.Entry<String, String> entry : info.entrySet()) {
            infoMap.putString(entry.getKey(), entry.getValue());
        }
        return infoMap;
    }

    /**
     * Maps a native interstitial constant back to the JS name, which is used as the event prefix
     * and as the type field in event payloads. It also covers four shanhu constants that have no
     * case in getInterstitialTypeWithJSType.
     */
    static String getJSInterstitialTypeWithInterstitialType(int type) {
        switch (type) {
            case ATAdInterstitial.TYPE_INMOBI_INTERSTITIAL: return "inmobi-interstitial";
            case ATAdInterstitial.TYPE_INMOBI_NATIVE_SPLASH: return "inmobi-splash-interstitial";
            case ATAdInterstitial.TYPE_INMOBI_REWARDVIDEO: return "inmobi-rewardvideo";
            case ATAdInterstitial.TYPE_TAPJOY_INTERSTITIAL: return "tapjoy-interstitial";
            case ATAdInterstitial.TYPE_WMAD_INTERSTITIAL_VIDEO: return "wmad-interstitial-video";
            case ATAdInterstitial.TYPE_WMAD_REWARD_VIDEO: return "wmad-interstitial";
            case ATAdInterstitial.TYPE_WMAD_SPLASH: return "wmad-splash";
            case ATAdInterstitial.TYPE_WMAD_NATIVE_EXPRESS_INTERSTITIAL: return "wmad-native-express-interstitial";
            case ATAdInterstitial.TYPE_WMAD_NATIVE_INTERSTITIAL_INSTALL: return "wmad-native-interstitial-install";
            case ATAdInterstitial.TYPE_ADVIEW_INTERSTITIAL: return "adview-interstitial";
            case ATAdInterstitial.TYPE_BAIDU_INTERSTITIAL: return "baidu-interstitial";
            case ATAdInterstitial.TYPE_BAIDU_REWARD_VIDEO: return "baidu-rewardvideo";
            case ATAdInterstitial.TYPE_VLION_INTERSTITIAL: return "vlion-interstitial";
            case ATAdInterstitial.TYPE_VLION_REWARD_VIDEO: return "vlion-rewardvideo";
            case ATAdInterstitial.TYPE_ADSET_INTERSTITIAL: return "adset-interstitial";
            case ATAdInterstitial.TYPE_ADSET_REWARDVIDEO: return "adset-rewardvideo";
            case ATAdInterstitial.TYPE_KUAISHOU_INTERSTITIAL: return "kuaishou-interstitial";
            case ATAdInterstitial.TYPE_KUAISHOU_REWARDVIDEO: return "kuaishou-rewardvideo";
            case ATAdInterstitial.TYPE_GDT_INTERSTITIAL: return "gdt-unified-interstitial";
            case ATAdInterstitial.TYPE_GDT_SPLASH: return "gdt-splash";
            case ATAdInterstitial.TYPE_GDT_REWARD_VIDEO: return "gdt-rewardvideo";
            case ATAdInterstitial.TYPE_GDT_NATIVE_INTERSTITIAL_INSTALL: return "gdt-native-interstitial-install";
            case ATAdInterstitial.TYPE_SHANHU_REWARD_VIDEO: return "shanhu-rewardvideo";
            case ATAdInterstitial.TYPE_SHANHU_INTERSTITIAL: return "shanhu-interstitial";
            case ATAdInterstitial.TYPE_SHANHU_SPLASH: return "shanhu-splash";
            case ATAdInterstitial.TYPE_SHANHU_INTERSTITIAL_INSTALL: return "shanhu-interstitial-install";
            // Any constant not listed yields "unknown", so events for such an ad are named
            // "unknown-" followed by the event suffix.
            default: return "unknown";
        }
    }
}
