// Stand-in for the Baidu ad SDK's MobadsPermissionSettings (the SDK is not served here): records the permissions granted to the SDK.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceID;
    private static boolean appList;

    public static void setPermissionReadDeviceID(boolean value) {
        readDeviceID = value;
    }

    public static void setPermissionAppList(boolean value) {
        appList = value;
    }
}
