// Stand-in for the Pangle ad SDK's TTCustomController (the SDK is not served here): what the app lets the SDK read; by default everything, with no values of its own.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return true; }

    public LocationProvider getTTLocation() { return null; }

    public boolean isCanUsePhoneState() { return true; }

    public String getDevImei() { return null; }

    public boolean isCanUseWifiState() { return true; }

    public String getMacAddress() { return null; }

    public boolean isCanUseWriteExternal() { return true; }

    public String getDevOaid() { return null; }

    public boolean isCanUseAndroidId() { return true; }

    public boolean alist() { return true; }
}
