/*
 * Configures and starts the ad SDK, and gives the other ad classes in this package access to its
 * manager. initSDK builds a TTAdConfig from the app id and name, a data string from getData and a
 * custom controller that answers the SDK's device queries. It then calls TTAdSdk.init and
 * TTAdSdk.start in that order and reports the outcome to the caller as a single boolean through
 * ITTAdSDKInitResult.
 */
package com.mirivia.ad.WmAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONArray;
import org.json.JSONObject;

public class ATAdWmAd {
    private static TTAdManager shared = null;

    /**
     * Looks the manager up from TTAdSdk on every call; the banner and interstitial classes create
     * their TTAdNative loaders from it.
     */
    public static TTAdManager getSharedManager(){
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds a one-element JSON array holding the object {"name":"is_shake_ads","value":"0"} and
     * passes it to the config as its data string; if building it throws, the empty string is
     * returned instead.
     */
    private static String getData(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name","is_shake_ads");
            jsonObject.put("value","0");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            return jsonArray.toString();
        }catch (Exception e){}
        return "";
    }

    public static void initSDK(Context context, String appId, String appName, ITTAdSDKInitResult result){

        // The controller answers false to every boolean query except isCanUseWriteExternal, which
        // keeps the SDK default through super. It returns null for the MAC address, IMEI and
        // location, and leaves getDevOaid to super.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .useTextureView(true)
                .data(getData())
                .directDownloadNetworkType()
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                }).build();

        TTAdSdk.init(context, config);

        // start is called only after init has been given the config. Only a boolean reaches the
        // caller; the failure code and message are not passed on.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                System.out.println("============= init success");
                result.sdkInitResult(true);
            }

            @Override
            public void fail(int code, String msg) {
                result.sdkInitResult(false);
                System.out.println("============= init failed");
            }
        });
    }

    /**
     * Receives true from the success callback or false from the fail callback.
     */
    public interface ITTAdSDKInitResult {
        public void sdkInitResult(boolean result);
    }
}
