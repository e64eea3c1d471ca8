// Stand-in for the Tencent QQ SDK's Tencent (the SDK is not served here): startMiniApp answers 0 only when QQ is installed; activity results go to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** startMiniApp's answer when QQ is not installed (0 means started). */
    private static final int ERROR_QQ_NOT_INSTALLED = -2;

    public static Tencent createInstance(String appId, Context context) {
        // appId and context are ignored here; the SDK ties the instance to the app id.
        return new Tencent();
    }

    /**
     * Hands a QQ result to the listener: a cancelled result as onCancel, any other as onComplete
     * with the result intent. Returns false when there is no listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onComplete(data);
        }
        return true;
    }

    /**
     * Returns 0 when QQ is installed on the device, else a negative error code.
     */
    public int startMiniApp(Activity activity, String miniAppId, String miniAppPath, String miniAppType) {
        if (activity == null) {
            return ERROR_QQ_NOT_INSTALLED;
        }
        try {
            // Only checks that QQ is installed; the SDK also launches the mini app.
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return ERROR_QQ_NOT_INSTALLED;
        }
    }
}
