// Stand-in for the GDT ad SDK's VideoOption (the SDK is not served here): holds the options its builder is given.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean detailPageMuted;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
        detailPageMuted = builder.detailPageMuted;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private int autoPlayPolicy;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean value) { autoPlayMuted = value; return this; }

        public Builder setAutoPlayPolicy(int value) { autoPlayPolicy = value; return this; }

        public Builder setDetailPageMuted(boolean value) { detailPageMuted = value; return this; }

        public VideoOption build() { return new VideoOption(this); }
    }
}
