/*
 * Shows a native two-button rating prompt and reports the user's choice to JavaScript through a
 * promise. showRateAlertController builds an AlertDialog on the current activity. The cancel
 * button, back or an outside tap resolve null; confirm resolves "ok" and then opens this app's
 * store page through a market: URI. The package name for that URI comes from a static context set
 * when the module is constructed.
 */
package com.mirivia.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ATAppRateHelper extends ReactContextBaseJavaModule {
    /**
     * Static so the confirm listener can read the package name. It holds whichever context the
     * most recently constructed instance received.
     */
    private static ReactContext mContext;

    public ATAppRateHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "ATAppRateHelper";
    }

    @ReactMethod
    public void showRateAlertController(String title, String message, String cancels, String confirm, final Promise promise) {
        // The dialog attaches to the activity in front at call time. The confirm listener later
        // starts the store page from this same captured activity.
        final Activity activity = getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(cancels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (promise != null) {
                    promise.resolve(null);
                }
            }
        });
        // Back or a tap outside the dialog answers as the cancel button does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (promise != null) {
                    promise.resolve(null);
                }
            }
        });
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (promise != null) {
                    // The promise is resolved before the store is opened. JavaScript therefore
                    // sees "ok" even when no app handles the market: URI and the exception below
                    // is only printed.
                    promise.resolve("ok");
                }
                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }
}
