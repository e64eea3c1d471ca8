// Stand-in for React Native's Arguments (react-android is not served here): makes bridge maps.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
