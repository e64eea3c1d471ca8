// Stand-in for the Pangle ad SDK's TTAdLoadType (the SDK is not served here): how a slot is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
