// Stand-in for the Baidu ad SDK's RequestParameters (the SDK is not served here): holds what its builder is given.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) { downloadAppConfirmPolicy = policy; return this; }

        public RequestParameters build() { return new RequestParameters(this); }
    }
}
