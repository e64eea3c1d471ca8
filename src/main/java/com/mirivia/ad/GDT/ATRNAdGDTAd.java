/*
 * Starts the GDT SDK on request from JavaScript and sends download events from native ads back to
 * JavaScript. initWithAppId turns on multi-process mode, initializes and starts the SDK, then sets
 * the SDK channel to the number getChannelId gives for the device's channel name.
 * emitStartDownloadEvent is static and reaches the bridge through sContext, which only the
 * constructor sets, so until a module instance exists its events are dropped. getPackageName pulls
 * the package name out of the ad's APK info URL to fill that event.
 */
package com.mirivia.ad.GDT;

import com.mirivia.device.ATDeviceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;

public class ATRNAdGDTAd extends ReactContextBaseJavaModule {
    /**
     * Static so the static emit method can reach the bridge; each new module instance overwrites
     * it with its own context.
     */
    private static ReactApplicationContext sContext;

    public ATRNAdGDTAd(ReactApplicationContext reactContext) {
        super(reactContext);
        sContext = reactContext;
    }

    @Override
    public String getName() {
        return "ATRNAdGDTAd";
    }

    @ReactMethod
    public void initWithAppId(String appId) {
        MultiProcessFlag.setMultiProcess(true);
        GDTAdSdk.initWithoutStart(getReactApplicationContext(), appId);
        // Both start callbacks are empty, so JavaScript gets no sign of whether the SDK started or
        // failed.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() { }
            @Override
            public void onStartFailed(Exception e) { }
        });
        GlobalSetting.setChannel(getChannelId(ATDeviceManager.sharedManager().getChannel()));
    }

    /**
     * The table is rebuilt on every call and the lookup is exact and case-sensitive: "vivo" gives
     * 7, while "Vivo", null or any unlisted name falls back to the "other" entry, 999.
     */
    public static int getChannelId(String channel) {
        HashMap<String, Integer> maps = new HashMap<>();
        maps.put("baidu", 1);
        maps.put("toutiao", 2);
        maps.put("youlianghui", 3);
        maps.put("sougou", 4);
        maps.put("wangmeng", 5);
        maps.put("oppo", 6);
        maps.put("vivo", 7);
        maps.put("huawei", 8);
        maps.put("qq", 9);
        maps.put("xiaomi", 10);
        maps.put("jinli", 11);
        maps.put("baiduzhushou", 12);
        maps.put("meizu", 13);
        maps.put("AppStore", 14);
        maps.put("other", 999);
        if (maps.containsKey(channel) && maps.get(channel) != null) {
            return maps.get(channel);
        }
        return maps.get("other");
    }

    /**
     * A null ad sends nothing; otherwise JavaScript receives a "download_event" whose eventType is
     * "startDownload", carrying package name, URL, title, description and icon.
     */
    public static void emitStartDownloadEvent(NativeUnifiedADData adData) {
        if (adData == null) {
            return;
        }
        String packageName = getPackageName(adData);
        System.out.println("============= pkgName = " + packageName + ", " + adData.getApkInfoUrl());
        WritableNativeMap event = new WritableNativeMap();
        event.putString("eventType", "startDownload");
        event.putString("packageName", packageName);
        event.putString("downloadUrl", adData.getApkInfoUrl());
        event.putString("title", adData.getTitle());
        event.putString("desc", adData.getDesc());
        event.putString("icon", adData.getIconUrl());
        event.putString("adType", "gdt");
        if (sContext != null) {
            sContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("download_event", event);
        }
    }

    public static String getPackageName(NativeUnifiedADData adData) {
        if (adData == null) {
            return "";
        }
        // Splits the URL on "&" and keeps the text after "pkgName=" from the last piece that
        // contains it, 8 being the length of "pkgName=". For "a=1&pkgName=com.example.app&b=2" the
        // result is "com.example.app"; with no such piece it stays "".
        String apkInfoUrl = adData.getApkInfoUrl();
        String pkgName = "";
        String[] split = apkInfoUrl.split("&");
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            if (str.contains("pkgName=")) {
                // Keeps what follows "pkgName=", also when the scheme, host and path come before it.
                pkgName = str.substring(str.indexOf("pkgName=") + 8);
            }
        }
        return pkgName;
    }
}
