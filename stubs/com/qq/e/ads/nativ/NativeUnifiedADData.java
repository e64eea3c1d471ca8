// Stand-in for the GDT ad SDK's NativeUnifiedADData (the SDK is not served here): the texts of a self-rendered ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    String getTitle();
    String getDesc();
    String getCTAText();
    String getIconUrl();
    String getApkInfoUrl();
}
