// Stand-in for React Native's DeviceEventManagerModule (react-android is not served here): holds the JS event emitter interface that ReactContext.getJSModule records.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
