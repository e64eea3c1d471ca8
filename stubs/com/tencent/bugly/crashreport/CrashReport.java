// Stand-in for Tencent Bugly's CrashReport: the served com.tencent.bugly:crashreport 4.1.9 loads and runs here, but initCrashReport at once posts to Bugly's server from its upload thread, and no run may reach the network.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static boolean initialized;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // Only sets the flag; Bugly itself installs its crash handler here.
        initialized = true;
    }

    /**
     * Throws a test crash on the calling thread once initCrashReport has run; before that it only
     * logs.
     */
    public static void testJavaCrash() {
        if (!initialized) {
            Log.e("CrashReport", "testJavaCrash called before initCrashReport");
            return;
        }
        throw new RuntimeException("Bugly test crash");
    }
}
