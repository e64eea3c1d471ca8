// Stand-in for React Native's ViewManager (react-android is not served here): makes the native view behind a JS component.
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

public abstract class ViewManager<T extends View> {

    /** The JS component name. */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Only calls createViewInstance; React Native's also adds event emitters.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Bubbling events the views send, by native event name; none unless a manager gives some. */
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
