package com.mirivia.ad.associates;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class DuoYouRNAssociates extends ReactContextBaseJavaModule {
    private Application mApplication;

    public DuoYouRNAssociates(ReactApplicationContext reactContext, Application application) {
        super(reactContext);
        // May be null: ATRNAdPackage passes on whatever application it was given.
        mApplication = application;
    }

    @Override
    public String getName() {
        return "DuoYouRNAssociates";
    }
}
