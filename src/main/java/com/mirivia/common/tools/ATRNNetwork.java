/*
 * Exposes Wi-Fi and mobile-network queries to JavaScript through ConnectivityManager and
 * WifiManager. The query methods build React maps or arrays and resolve them, and intIP2StringIP
 * turns addresses from WifiInfo and DhcpInfo into dotted strings. connectWifi is the only
 * asynchronous path: on API 29 and above it adds a network suggestion, then requests that network
 * and resolves from the callback. openWiFiList only starts the system picker and returns nothing.
 */
package com.mirivia.common.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Network接口
 */
public class ATRNNetwork extends ReactContextBaseJavaModule {
    public ATRNNetwork(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNNetwork";
    }
    /* 判断是否是移动网络 */
    @ReactMethod
    public void isMobileNetWork(final Promise promise) {
        // Resolves true only when an active network exists, is available and is of mobile type. No
        // active network, or any other type such as Wi-Fi, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
            return;
        }
        promise.resolve(false);
    }
    /**
     * The int holds the address low byte first, so bytes are read from the lowest upward:
     * 0x0100A8C0 becomes 192.168.0.1. The final & 0xFF drops the sign bits that >> copies in when
     * the top byte is 128 or more.
     */
    private String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    @ReactMethod
    public void getConnectedWiFiInfo(Promise promise) {
        WifiManager wm = (WifiManager) getReactApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        WritableMap eb = new WritableNativeMap();
        // When no connection info is returned, the map stays empty but is still resolved.
        if (info != null) {
            String ssid = info.getSSID();
            // The platform wraps an SSID in double quotes when it decodes as UTF-8. Stripping the
            // first and last characters turns a quoted "Home" into Home.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            eb.putString("ssid", ssid);
            eb.putString("bssid", info.getBSSID());
            eb.putString("ip", intIP2StringIP(info.getIpAddress()));
            eb.putString("mac", info.getMacAddress());
            eb.putInt("rssi", info.getRssi());
            eb.putString("wlan_ip", intIP2StringIP(dhcpInfo.ipAddress));
            eb.putString("netmask", intIP2StringIP(dhcpInfo.netmask));
            eb.putString("gateway", intIP2StringIP(dhcpInfo.gateway));
            eb.putString("dns", intIP2StringIP(dhcpInfo.dns1));
            // These standard and link-speed fields exist only from API 30, so older devices get
            // the map without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                eb.putInt("wifiStandard", info.getWifiStandard());
                eb.putInt("rxLinkSpeed", info.getRxLinkSpeedMbps());
                eb.putInt("maxRxLinkSpeed", info.getMaxSupportedRxLinkSpeedMbps());
                eb.putInt("txLinkSpeed", info.getTxLinkSpeedMbps());
                eb.putInt("maxTxLinkSpeed", info.getMaxSupportedTxLinkSpeedMbps());
            }
        }
        if (promise != null) {
            promise.resolve(eb);
        }
    }
    // 周围WiFi列表
    @ReactMethod
    public void getWiFiList(Promise promise) {
        WifiManager wm = (WifiManager) getReactApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Holds the results of the latest scan the system has. Each entry contributes only its
        // SSID and BSSID, in the order the platform lists them.
        List<ScanResult> list = wm.getScanResults();
        WritableArray array = new WritableNativeArray();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ScanResult info = list.get(i);
                WritableMap eb = new WritableNativeMap();
                eb.putString("ssid", info.SSID);
                eb.putString("bssid", info.BSSID);
                array.pushMap(eb);
            }
        }
        if (promise != null) {
            promise.resolve(array);
        }
    }
    /**
     * 打开WiFi列表
     */
    @ReactMethod
    public void openWiFiList() {
        Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }
    /**
     * 连接到指定的WiFi
     */
    @ReactMethod
    public void connectWifi(final Promise promise) {
        // The network name and passphrase are fixed constants, so every call targets the same
        // network regardless of JavaScript input.
        final String SSID = "ExampleWiFi";
        final String PWD = "YOUR_WIFI_PASSPHRASE";
        final WifiManager wm = (WifiManager) getReactApplicationContext().getSystemService(Context.WIFI_SERVICE);
        System.out.println("======== 开始连接WiFi === " + android.os.Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder().setSsid(SSID).setWpa2Passphrase(PWD).build();
            List<WifiNetworkSuggestion> suggestionsList = new ArrayList<>();
            suggestionsList.add(suggestion);
            // A status of 0 means the suggestion was accepted. Any other status resolves false
            // without requesting the network.
            int suggestions = wm.addNetworkSuggestions(suggestionsList);
            System.out.println("============ suggestions = " + suggestions);
            if (suggestions == 0) {
                //连接WiFi请求者，该操作是异步的
                WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder().setSsid(SSID).setWpa2Passphrase(PWD).build();
                // Asks for a Wi-Fi transport matching the specifier that is also unrestricted and
                // trusted. The system answers asynchronously through the callback below.
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED).setNetworkSpecifier(specifier).build();
                connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Binding the process routes this app's later traffic through the joined
                        // network.
                        connectivityManager.bindProcessToNetwork(network);
                        System.out.println("WifiUtils ====== onAvailable: ====连接成功======");
                        if (promise != null) {
                            promise.resolve(true);
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        // Runs when the request cannot be satisfied, and resolves false.
                        super.onUnavailable();
                        System.out.println("WifiUtils======onAvailable: ====连接失败======");
                        if (promise != null) {
                            promise.resolve(false);
                        }
                    }
                });
            } else {
                if (promise != null) {
                    promise.resolve(false);
                }
            }
        } else {
            // Below API 29 no network is requested, so nothing is joined.
            if (promise != null) {
                promise.resolve(false);
            }
        }
    }
}
