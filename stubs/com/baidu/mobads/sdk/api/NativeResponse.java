// Stand-in for the Baidu ad SDK's NativeResponse (the SDK is not served here): the texts of a self-rendered ad.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    String getTitle();
}
