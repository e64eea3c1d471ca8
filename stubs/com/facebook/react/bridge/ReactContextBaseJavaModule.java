// Stand-in for React Native's ReactContextBaseJavaModule (react-android is not served here): a native module bound to the React context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    /** A module made this way has no context: getReactApplicationContext() gives null. */
    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /**
     * Returns null when the module was made without a context; React Native's version asserts the
     * context is set and throws.
     */
    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /** The context's resumed activity, or null. */
    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    /** Values JS reads as constants of the module; none unless a module gives some. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
