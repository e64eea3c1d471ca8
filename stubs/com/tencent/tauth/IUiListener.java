// Stand-in for the Tencent QQ SDK's IUiListener (the SDK is not served here): the answer to a QQ request; a listener overrides what it handles.
package com.tencent.tauth;

public interface IUiListener {
    /**
     * Empty defaults here; the SDK's methods are abstract.
     */
    default void onComplete(Object response) {
    }

    default void onError(UiError error) {
    }

    default void onCancel() {
    }

    default void onWarning(int code) {
    }
}
