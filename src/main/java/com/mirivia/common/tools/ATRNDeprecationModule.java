/*
 * Groups several device helpers for JavaScript: checking whether a package is present, launching
 * another app by package name, fetching an OAID with a fallback source, and telling whether the
 * active network is mobile. Each method answers through its promise, and only openURL ever
 * rejects.
 */
package com.mirivia.common.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirivia.device.OAIDHelper;
import com.mirivia.umeng.ATUMAnalytics;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ATRNDeprecationModule extends ReactContextBaseJavaModule {
    public ATRNDeprecationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNDeprecation";
    }

    @ReactMethod
    public void canOpenURL(String url, Promise promise) {
        try {
            // The url argument is a package name. The lookup succeeds for an installed package,
            // and the GET_UNINSTALLED_PACKAGES flag also lets it find packages that were removed
            // but kept their data, so both resolve true.
            getReactApplicationContext().getPackageManager().getApplicationInfo(url, PackageManager.GET_UNINSTALLED_PACKAGES);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void openURL(String url, String userMark, Promise promise) {
        try {
            // A package without a launcher entry yields a null intent, so the next call throws and
            // the catch turns that into a rejection with an empty code. The extras pass the
            // caller's mark and this app's own package name to the launched app.
            Intent intent = getReactApplicationContext().getPackageManager().getLaunchIntentForPackage(url);
            intent.setPackage(url);
            intent.putExtra("USER_MARK", userMark);
            intent.putExtra("package", getReactApplicationContext().getPackageName());
            getCurrentActivity().startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("", e.getMessage(), e);
        }
    }

    @ReactMethod
    public void getOAID(final Promise promise){
        OAIDHelper.getOAIDInstantly(getReactApplicationContext(), new OAIDHelper.OAIDCallback() {
            @Override
            public void onObtainOAID(boolean isSupport, String oaid) {
                // Falls back to ATUMAnalytics when OAIDHelper reports no support or an empty id,
                // and resolves whatever that second source returns.
                if (!isSupport || oaid == null || oaid.length() == 0) {
                    ATUMAnalytics.getOAIDInstantly(getReactApplicationContext(), new ATUMAnalytics.OAIDCallback() {
                        @Override
                        public void onObtainOAID(String oaid2) {
                            promise.resolve(oaid2);
                        }
                    });
                } else {
                    promise.resolve(oaid);
                }
            }
        });
    }

    @ReactMethod
    public void isMobileNetWork(final Promise promise) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
            return;
        }
        promise.resolve(false);
    }
}
