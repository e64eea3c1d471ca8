// Stand-in for React Native's WritableArray (react-android is not served here): an array built in Java for JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap map);
}
