// Stand-in for Umeng's UMConfigure: the served com.umeng.umsdk:common 9.8.9 cannot load on this JVM (VerifyError); getOaid asks the device's vendor OAID service, which this host has none of, so it answers null on the main looper.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(null));
    }
}
