// Stand-in for the Kuaishou ad SDK's KsScene (the SDK is not served here): the placement id and width a load asks for.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int width;

    private KsScene(Builder builder) {
        posId = builder.posId;
        width = builder.width;
    }

    public static class Builder {
        private final long posId;
        private int width;

        public Builder(long posId) { this.posId = posId; }

        public Builder width(int value) { width = value; return this; }

        public KsScene build() { return new KsScene(this); }
    }
}
