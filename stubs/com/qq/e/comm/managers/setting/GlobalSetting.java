// Stand-in for the GDT ad SDK's GlobalSetting (the SDK is not served here): records the channel.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;

    public static void setChannel(int value) {
        channel = value;
    }
}
