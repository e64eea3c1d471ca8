// Stand-in for React Native's RCTEventEmitter (react-android is not served here): the JS interface view events go to, recorded by ReactContext.getJSModule.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
