// Stand-in for React Native's ReadableArray (react-android is not served here): an array handed over from JS.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
