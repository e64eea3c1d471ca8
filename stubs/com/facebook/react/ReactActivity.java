// Stand-in for React Native's ReactActivity (react-android is not served here): starts the host's context and packages, shows a plain root view, and is the context's current activity while resumed.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    private ReactApplicationContext mReactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        mReactContext = host.createReactContextIfNeeded();
        // A blank layout; no JS component runs, unlike React Native, which mounts
        // getMainComponentName in a root view.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactContext.getCurrentActivity() == this) {
            mReactContext.setCurrentActivity(null);
        }
    }

    /** The JS component this activity runs. */
    protected String getMainComponentName() {
        return null;
    }
}
