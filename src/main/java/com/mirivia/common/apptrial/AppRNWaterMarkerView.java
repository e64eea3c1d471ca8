/*
 * Shows a full-width strip with a user id and a time text along the bottom of the screen. The
 * strip is its own window, added through the activity's WindowManager rather than placed inside
 * the content view. show and showWithDelay both end in _show, which moves to the UI thread and
 * adds the single lazily built strip. dismiss cancels any pending delayed show and removes the
 * strip. setUserId and setTime change the texts on the UI thread and can run before or after
 * showing.
 */
package com.mirivia.common.apptrial;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivia.common.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Timer;
import java.util.TimerTask;

public class AppRNWaterMarkerView extends ReactContextBaseJavaModule {

    /**
     * One strip for the module's lifetime. It is never reset, so its texts persist across dismiss
     * and show.
     */
    private WaterMarkerView waterMarkerView;

    private class WaterMarkerView extends ConstraintLayout {
        public TextView userIdTextView;
        public TextView timeTextView;

        public WaterMarkerView(Context context) {
            super(context);

            // Inflated without a parent, so the strip sets the layout root's size itself: full
            // width, with the height wrapped to the content.
            View view = View.inflate(context, R.layout.water_marker_view, null);
            userIdTextView = view.findViewById(R.id.tv_userid);
            timeTextView = view.findViewById(R.id.tv_time);
            this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public AppRNWaterMarkerView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show() {
        this._show();
    }

    /**
     * A java.util.Timer runs its task on its own background thread, and cancel drops any task that
     * has not yet run.
     */
    private Timer timer;

    /**
     * The delay is in milliseconds. _show runs on the Timer thread and then moves to the UI
     * thread. Each call cancels and replaces the stored timer, and dismiss cancels it.
     */
    @ReactMethod
    public void showWithDelay(int delay) {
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
    public void getWaterMarkerViewHeight(Promise promise) {
        if (promise != null) {
            // Resolves 0 until the strip has been laid out, for example before the first show.
            // Building the strip here when none exists does not attach it.
            promise.resolve(this.getWaterMarkerView().getHeight());
        }
    }

    /**
     * Called before scheduling so at most one delayed show is pending, and by dismiss so a pending
     * show that has not yet run cannot add the strip after it.
     */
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
                WindowManager wm = activity.getWindowManager();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // Full display width in pixels, since a window has no parent to match.
                params.width = activity.getResources().getDisplayMetrics().widthPixels;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.TRANSLUCENT;
                // An application overlay needs the draw-over-other-apps permission and API 26 or
                // later; without them the strip is an application window over this activity only.
                // The flags let every touch pass through and never take focus.
                params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(activity)
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.gravity = Gravity.BOTTOM;

                // Showing again while the strip is shown does nothing: WindowManager.addView throws
                // when the view already has a parent.
                if (getWaterMarkerView().getParent() != null) return;
                wm.addView(getWaterMarkerView(), params);
            }
        });
    }

    @ReactMethod
    public void dismiss() {
        this.unschedule();

        Activity activity = getCurrentActivity();
        if (activity == null) return;

        // Runs after a show posted before it. Nothing to remove when the strip is not attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getWaterMarkerView().getParent() == null) return;
                activity.getWindowManager().removeView(getWaterMarkerView());
            }
        });
    }
    
    @ReactMethod
    public void setUserId(final String userId) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through getWaterMarkerView, so text set before the first show is kept and
                // appears when the strip is added.
                getWaterMarkerView().userIdTextView.setText(userId);
            }
        });
    }

    @ReactMethod
    public void setTime(final String time) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWaterMarkerView().timeTextView.setText(time);
            }
        });
    }

    private WaterMarkerView getWaterMarkerView() {
        if (this.waterMarkerView == null) {
            // Built with whatever activity is current at first use, and that context stays with
            // the strip afterwards.
            this.waterMarkerView = new WaterMarkerView(this.getCurrentActivity());
        }
        return this.waterMarkerView;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up in NativeModules by this name.
        return "AppRNWaterMarkerView";
    }
}
