// Stand-in for React Native's ReactApplication (react-android is not served here): the application that owns the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
