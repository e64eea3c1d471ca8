// Stand-in for Umeng's MobclickAgent: the served com.umeng.umsdk:common 9.8.9 cannot load on this JVM (java.lang.VerifyError "Expecting a stackmap frame" in MobclickAgent), and page statistics go to Umeng's server, which is not here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Empty; Umeng's agent records page and session use.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
