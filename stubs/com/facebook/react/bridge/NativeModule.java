// Stand-in for React Native's NativeModule (react-android is not served here): a Java module JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
