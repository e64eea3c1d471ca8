// Stand-in for React Native's ReadableMapKeySetIterator (react-android is not served here): walks a bridge map's keys.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
