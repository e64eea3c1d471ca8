// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (the SDK is not served here): the (default) play options of a full-screen show.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }

    public static class Builder {
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
