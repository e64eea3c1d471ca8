// Stand-in for the Kuaishou ad SDK's KsAdVideoPlayConfig (the SDK is not served here): holds the autoplay type its builder is given.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final int videoAutoPlayType;

    private KsAdVideoPlayConfig(Builder builder) {
        videoAutoPlayType = builder.videoAutoPlayType;
    }

    public static class Builder {
        private int videoAutoPlayType;

        public Builder videoAutoPlayType(int value) { videoAutoPlayType = value; return this; }

        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(this); }
    }
}
