// Stand-in for the Pangle ad SDK's TTAdConstant (the SDK is not served here): the orientation constant.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
