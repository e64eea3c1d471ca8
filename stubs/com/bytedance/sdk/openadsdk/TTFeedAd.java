// Stand-in for the Pangle ad SDK's TTFeedAd (the SDK is not served here): a native ad of a feed.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String codeId) {
        super(codeId);
    }
}
