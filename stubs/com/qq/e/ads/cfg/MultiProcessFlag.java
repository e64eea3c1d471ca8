// Stand-in for the GDT ad SDK's MultiProcessFlag (the SDK is not served here): records the flag.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
