// Stand-in for the Pangle ad SDK's TTAdConfig (the SDK is not served here): holds the settings its builder is given.
package com.bytedance.sdk.openadsdk;

/**
 * This stub keeps the builder's settings but has no getters, unlike Pangle's TTAdConfig, which
 * exposes them through calls such as getAppId.
 */
public class TTAdConfig {
    final String appId;
    private final String appName;
    private final boolean useTextureView;
    private final String data;
    private final int[] directDownloadNetworkType;
    private final TTCustomController customController;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        useTextureView = builder.useTextureView;
        data = builder.data;
        directDownloadNetworkType = builder.directDownloadNetworkType;
        customController = builder.customController;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useTextureView;
        private String data;
        private int[] directDownloadNetworkType;
        private TTCustomController customController;

        public Builder appId(String value) { appId = value; return this; }

        public Builder appName(String value) { appName = value; return this; }

        public Builder useTextureView(boolean value) { useTextureView = value; return this; }

        public Builder data(String value) { data = value; return this; }

        public Builder directDownloadNetworkType(int... types) { directDownloadNetworkType = types; return this; }

        public Builder customController(TTCustomController value) { customController = value; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
