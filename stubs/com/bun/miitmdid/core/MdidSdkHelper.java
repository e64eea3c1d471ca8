// Stand-in for the MSA OAID SDK's MdidSdkHelper (the device id service is not served here): every device answers "not supported".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /**
     * Answers the listener at once with support=false and no supplier, and returns a non-zero
     * ("device not supported") code.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
