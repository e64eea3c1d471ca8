// Stand-in for the Kuaishou ad SDK's SdkConfig (the SDK is not served here): holds the app id its builder is given.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String value) { appId = value; return this; }

        public SdkConfig build() { return new SdkConfig(this); }
    }
}
