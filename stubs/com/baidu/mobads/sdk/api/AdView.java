// Stand-in for the Baidu ad SDK's AdView (the SDK is not served here): only its SDK start-up call, which records the app id.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class AdView {
    private static String appSid;

    public static void setAppSid(Context context, String appId) {
        appSid = appId;
    }
}
