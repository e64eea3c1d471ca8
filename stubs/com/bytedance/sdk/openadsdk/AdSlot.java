// Stand-in for the Pangle ad SDK's AdSlot (the SDK is not served here): holds the request its builder is given.
package com.bytedance.sdk.openadsdk;

/**
 * This stub keeps the builder's values but has no getters, unlike Pangle's AdSlot, which exposes
 * them through calls such as getCodeId and getAdCount.
 */
public class AdSlot {
    public static final int TYPE_BANNER = 1;

    final String codeId;
    final float expressWidth;
    final float expressHeight;
    private final int imageWidth;
    private final int imageHeight;
    private final int adCount;
    private final boolean supportDeepLink;
    private final int nativeAdType;
    private final int orientation;
    private final TTAdLoadType adLoadType;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
        adCount = b.adCount;
        supportDeepLink = b.supportDeepLink;
        nativeAdType = b.nativeAdType;
        orientation = b.orientation;
        adLoadType = b.adLoadType;
    }

    public static class Builder {
        private String codeId;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;
        private boolean supportDeepLink;
        private int nativeAdType;
        private int orientation;
        private TTAdLoadType adLoadType;

        public Builder setCodeId(String value) { codeId = value; return this; }

        /** In dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) { expressWidth = width; expressHeight = height; return this; }

        /** In px. */
        public Builder setImageAcceptedSize(int width, int height) { imageWidth = width; imageHeight = height; return this; }

        public Builder setAdCount(int value) { adCount = value; return this; }

        public Builder setSupportDeepLink(boolean value) { supportDeepLink = value; return this; }

        public Builder setNativeAdType(int value) { nativeAdType = value; return this; }

        public Builder setOrientation(int value) { orientation = value; return this; }

        public Builder setAdLoadType(TTAdLoadType value) { adLoadType = value; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
