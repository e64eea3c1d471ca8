/*
 * Shows a bottom confirmation panel inside the content view of the activity that
 * AppTrialRNUtil.topActivity returns. The panel is inflated from a layout with a title, a primary
 * text button and a secondary image button. show and showWithDelay both end in _show, which moves
 * to the current activity's UI thread, detaches the panel from any earlier parent and attaches it
 * again, so repeated shows move it rather than fail. dismiss cancels a pending delayed show,
 * detaches the panel and drops the instance, so the next use inflates a fresh one with the
 * layout's default texts. Button taps reach JavaScript as device events.
 */
package com.mirivia.common.apptrial;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivia.common.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Timer;
import java.util.TimerTask;

public class AppTrialRNConfirmView extends ReactContextBaseJavaModule {

    /**
     * Built lazily by getConfirmView, and set back to null only by a dismiss that finds it
     * attached.
     */
    private AppTrialConfirmView confirmView;

    private class AppTrialConfirmView extends LinearLayout {
        public TextView titleTextView;
        public TextView primaryButton;
        public ImageView secondaryButton;

        public AppTrialConfirmView(Context context) {
            super(context);

            // Inflated without a parent, then held by the panel at full width and wrapped height.
            View view = View.inflate(context, R.layout.interstitial_confirm_view, null);
            titleTextView = view.findViewById(R.id.title_text);
            primaryButton = view.findViewById(R.id.primary_button);
            secondaryButton = view.findViewById(R.id.secondary_button);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same event names as ATRNLuckyDraw's bar, with no payload.
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("primaryButtonDidSelect", null);
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("secondaryButtonDidSelect", null);
                }
            });

            this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    public AppTrialRNConfirmView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show() {
        this._show();
    }

    private Timer timer;

    /**
     * The delay is in milliseconds. Each call cancels and replaces the stored timer, and dismiss
     * cancels it.
     */
    @ReactMethod
    public void showWithDelay(int delay) {
        // Cancelling first keeps at most one delayed show pending. The task calls _show on the
        // timer's background thread, and _show then posts to the UI thread.
        this.unschedule();
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _show();
            }
        }, delay);
    }

    @ReactMethod
    public void getConfirmViewHeight(Promise promise) {
        if (promise != null) {
            // Resolves 0 while the panel is not laid out. After a dismiss this builds a new,
            // unattached panel, so it also resolves 0.
            promise.resolve(this.getConfirmView().getHeight());
        }
    }

    private void unschedule() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void _show() {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the panel first lets a second show re-attach it wherever topActivity
                // points, instead of throwing because it already has a parent.
                if (getConfirmView().getParent() != null) {
                    ((ViewGroup)getConfirmView().getParent()).removeView(getConfirmView());
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                // getCurrentActivity only supplies the UI thread. The panel goes along the bottom
                // edge of the content of whatever AppTrialRNUtil.topActivity returns.
                AppTrialRNUtil.topActivity().addContentView(getConfirmView(), params);
            }
        });
    }

    @ReactMethod
    public void dismiss() {
        this.unschedule();

        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getConfirmView().getParent() != null) {
                    ((ViewGroup)getConfirmView().getParent()).removeView(getConfirmView());
                    // Dropping the instance means titles set before this dismiss are gone. A
                    // dismiss while the panel is detached keeps the instance and its titles.
                    confirmView = null;
                }
            }
        });
    }

    @ReactMethod
    public void setTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creates the panel when none exists, so a title set after a dismiss goes into the
                // new panel that the next show attaches.
                getConfirmView().titleTextView.setText(title);
            }
        });
    }

    @ReactMethod
    public void setPrimaryButtonTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getConfirmView().primaryButton.setText(title);
            }
        });
    }

    @ReactMethod
    public void setSecondaryButtonTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private AppTrialConfirmView getConfirmView() {
        if (this.confirmView == null) {
            // Built with the activity current at first use, while _show attaches it to the
            // activity that topActivity returns.
            this.confirmView = new AppTrialConfirmView(this.getCurrentActivity());
        }
        return this.confirmView;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up in NativeModules by this name.
        return "AppTrialRNConfirmView";
    }
}
