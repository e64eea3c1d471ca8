package com.mirivia.ad.Core;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

public class ATRNAdConverter {

    /**
     * Maps a JS banner type name to its numeric code; any unlisted name gives 0. A null name
     * throws NullPointerException, because a Java string switch calls hashCode on it.
     */
    static int getBannerTypeWithJSType(String type) {
        switch (type) {
            case "admob-banner": return 1024;
            case "adbana-banner": return 768;
            case "gdt-unified-banner": return 256;
            case "gdt-template": return 257;
            case "inmobi-native": return 512;
            case "vlion-native": return 1792;
            case "adview-native": return 1536;
            case "baidu-native": return 2304;
            case "adset-native": return 2816;
            case "kuaishou-banner": return 2560;
            case "kuaishou-native": return 2561;
            case "kuaishou-template": return 2562;
            case "wmad-banner": return 1281;
            case "wmad-native": return 1280;
            default: return 0;

        }
    }

    /**
     * Maps a JS interstitial-style type name to its code, with 0 for unlisted names. These codes
     * are numbered apart from the banner ones: 1024 is "admob-banner" in the banner table but
     * "vlion-rewardvideo" here. Keep each case in step with
     * getJSInterstitialTypeWithInterstitialType so that event names map back to the same string.
     */
    static int getInterstitialTypeWithJSType(String type) {
        switch (type) {
            case "inmobi-interstitial": return 256;
            case "inmobi-splash-interstitial": return 257;
            case "inmobi-rewardvideo": return 258;
            case "tapjoy-interstitial": return 512;
            case "wmad-interstitial-video": return 768;
            case "wmad-interstitial": return 769;
            case "wmad-splash": return 770;
            case "wmad-native-express-interstitial": return 771;
            case "wmad-native-interstitial-install": return 772;
            case "adview-interstitial": return 1536;
            case "baidu-interstitial": return 2306;
            case "baidu-rewardvideo": return 2305;
            case "vlion-interstitial": return 1025;
            case "vlion-rewardvideo": return 1024;
            case "adset-interstitial": return 2816;
            case "adset-rewardvideo": return 2817;
            case "kuaishou-interstitial": return 2560;
            case "kuaishou-rewardvideo": return 2561;
            case "gdt-unified-interstitial": return 1280;
            case "gdt-splash": return 1281;
            case "gdt-rewardvideo": return 1282;
            case "gdt-native-interstitial-install": return 1283;
            default: return 0;
        }
    }

    /**
     * Flattens a JS map to strings for the native side. Numbers always arrive as double, so 5
     * becomes "5.0". Booleans become "true" or "false", and arrays and maps are stored through
     * toString(). Null values and any other type are dropped, so the key is left out rather than
     * set to an empty value.
     */
    static HashMap<String, String> getInfoWithJSInfo(ReadableMap info) {
        HashMap<String, String> infoMap = new HashMap<>();
        ReadableMapKeySetIterator it = info.keySetIterator();
        while(it.hasNextKey()) {
            String key = it.nextKey();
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
     * Every value goes back to JS as a string, so types do not round-trip: a number sent as 5
     * comes back as "5.0".
     */
    static WritableMap getJSInfoWithInfo(HashMap<String, String> info) {
        WritableMap infoMap = new WritableNativeMap();
        for(Map.Entry<String, String> entry : info.entrySet()) {
            infoMap.putString(entry.getKey(), entry.getValue());
        }
        return infoMap;
    }

    /**
     * Any unlisted code, including 0, gives "unknown", and that string then becomes the prefix of
     * event names.
     */
    static String getJSInterstitialTypeWithInterstitialType(int type) {
        switch (type) {
            case 256: return "inmobi-interstitial";
            case 257: return "inmobi-splash-interstitial";
            case 258: return "inmobi-rewardvideo";
            case 512: return "tapjoy-interstitial";
            case 768: return "wmad-interstitial-video";
            case 769: return "wmad-interstitial";
            case 770: return "wmad-splash";
            case 771: return "wmad-native-express-interstitial";
            case 772: return "wmad-native-interstitial-install";
            case 1536: return "adview-interstitial";
            case 2306: return "baidu-interstitial";
            case 2305: return "baidu-rewardvideo";
            case 1025: return "vlion-interstitial";
            case 1024: return "vlion-rewardvideo";
            case 2816: return "adset-interstitial";
            case 2817: return "adset-rewardvideo";
            case 2560: return "kuaishou-interstitial";
            case 2561: return "kuaishou-rewardvideo";
            case 1280: return "gdt-unified-interstitial";
            case 1281: return "gdt-splash";
            case 1282: return "gdt-rewardvideo";
            case 1283: return "gdt-native-interstitial-install";
            case 2048: return "shanhu-rewardvideo";
            case 2049: return "shanhu-interstitial";
            case 2050: return "shanhu-splash";
            case 2051: return "shanhu-interstitial-install";
            default: return "unknown";
        }
    }
}
