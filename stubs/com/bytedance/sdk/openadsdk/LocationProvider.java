// Stand-in for the Pangle ad SDK's LocationProvider (the SDK is not served here): the location type a TTCustomController may hand the SDK.
package com.bytedance.sdk.openadsdk;

public class LocationProvider {
}
