/*
 * Gives JavaScript two separate native tools under one module name. The first is a bottom bar with
 * a title and two buttons, built in code and created lazily. The title setters fill it in,
 * showConfirmView attaches it to the current activity's content and dismissConfirmView detaches
 * it, all on the UI thread, and its buttons report taps as device events. The second is an image
 * pipeline around one shared bitmap: a begin call loads it from the screen or a file, resize and
 * size work on it, writeToFile saves it as JPEG and endContext frees it, so calls must come in
 * that order.
 */
package com.mirivia.common.apptrial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.FileOutputStream;

public class ATRNLuckyDraw extends ReactContextBaseJavaModule {

    /**
     * Single bar instance, created on the UI thread by whichever bar method runs first and kept
     * after dismissal, so titles set earlier survive a later show.
     */
    private ATLuckyDrawConfirmView confirmView;

    /**
     * The bar lays out left to right: the title takes all the width left over, then the secondary
     * and primary buttons sit at the right end, both at the fixed bar height.
     */
    private class ATLuckyDrawConfirmView extends LinearLayout {
        public TextView titleTextView;
        public TextView primaryButton;
        public TextView secondaryButton;

        /**
         * Computed when the bar is built, at density 2.0 as 48 * 2 + 0.5 = 96.5, truncated to 96
         * pixels. pxForDp returns 0 when no activity is current, which gives the buttons zero
         * height.
         */
        private int height = pxForDp(48);

        public ATLuckyDrawConfirmView(Context context) {
            super(context);

            this.setBackgroundColor(android.graphics.Color.WHITE);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.RIGHT);

            titleTextView = new TextView(context);
            titleTextView.setTextSize(pxForDp(5));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            LayoutParams titleLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.weight = 1;
            titleLayoutParams.gravity = Gravity.CENTER;
            titleTextView.setLayoutParams(titleLayoutParams);
            titleTextView.setTextColor(android.graphics.Color.rgb(40, 40, 40));
            this.addView(titleTextView);

            secondaryButton = new TextView(context);
            secondaryButton.setTextSize(pxForDp(5));
            secondaryButton.setGravity(Gravity.CENTER);
            secondaryButton.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            secondaryButton.setPadding(pxForDp(15), 0, pxForDp(15), 0);
            secondaryButton.setTextColor(android.graphics.Color.rgb(40, 40, 40));
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Emits with no payload, and AppTrialRNConfirmView's buttons emit the same two
                    // event names, so one JavaScript listener receives taps from both bars.
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("secondaryButtonDidSelect", null);
                }
            });
            LayoutParams secondaryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.height);
            secondaryButton.setLayoutParams(secondaryParams);
            this.addView(secondaryButton);

            primaryButton = new TextView(context);
            primaryButton.setTextSize(pxForDp(5));
            primaryButton.setGravity(Gravity.CENTER);
            primaryButton.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            primaryButton.setBackgroundColor(android.graphics.Color.rgb(255, 112, 64));
            primaryButton.setPadding(pxForDp(18), 0, pxForDp(18), 0);
            primaryButton.setTextColor(android.graphics.Color.WHITE);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("primaryButtonDidSelect", null);
                }
            });
            LayoutParams primaryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.height);
            primaryButton.setLayoutParams(primaryParams);
            this.addView(primaryButton);
        }
    }




    public ATRNLuckyDraw(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showConfirmView() {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmView == null) confirmView = new ATLuckyDrawConfirmView(activity);
                // Calling show again while the bar is attached does nothing, because adding a view
                // that already has a parent throws.
                if (confirmView.getParent() != null) return;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bottom gravity in a full-width, wrap-height frame places the bar along the
                // bottom edge of the activity's content frame.
                params.gravity = Gravity.BOTTOM;
                activity.addContentView(confirmView, params);
            }
        });
    }

    @ReactMethod
    public void setConfirmViewTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each setter creates the bar if needed, so titles can be set before the first
                // show.
                if (confirmView == null) confirmView = new ATLuckyDrawConfirmView(activity);
                confirmView.titleTextView.setText(title);
            }
        });
    }

    @ReactMethod
    public void setConfirmViewPrimaryButtonTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmView == null) confirmView = new ATLuckyDrawConfirmView(activity);
                confirmView.primaryButton.setText(title);
            }
        });
    }

    @ReactMethod
    public void setConfirmViewSecondaryButtonTitle(final String title) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmView == null) confirmView = new ATLuckyDrawConfirmView(activity);
                confirmView.secondaryButton.setText(title);
            }
        });
    }

    @ReactMethod
    public void dismissConfirmView() {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmView == null) confirmView = new ATLuckyDrawConfirmView(activity);
                // A bar created here has no parent, so dismissing before any show does nothing.
                ViewGroup parent = (ViewGroup) confirmView.getParent();
                if (parent != null) parent.removeView(confirmView);
            }
        });
    }


    /**
     * Shared working image. It is null until a begin call, after a file that could not be decoded
     * and after endContext. resize, size, writeToFile and endContext use it unchecked, so a
     * successful begin call must come first.
     */
    private Bitmap bitmap;

    /**
     * Resolves only after the capture has been drawn on the UI thread, so a caller awaiting it can
     * go on to resize or size. The root view must already be laid out, because Bitmap.createBitmap
     * rejects a zero width or height.
     */
    @ReactMethod
    public void beginContextWithScreen(final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "activity cannot be null");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View rootView = activity.getWindow().getDecorView().getRootView();

                ATRNLuckyDraw.this.bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(ATRNLuckyDraw.this.bitmap);

                // Drawing the decor view renders the window's views, including any bar added with
                // addContentView, into the bitmap.
                rootView.draw(canvas);

                promise.resolve(null);
            }
        });
    }

    @ReactMethod
    public void beginContextWithFileURLString(final String filePath, final Promise promise) {
        // Runs on the bridge thread. decodeFile returns null for a missing or unreadable file, and
        // the promise is then rejected.
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // ARGB_8888 asks the decoder for four bytes per pixel, the same format the screen capture
        // and resize use.
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ATRNLuckyDraw.this.bitmap = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);
        if (ATRNLuckyDraw.this.bitmap == null) {
            promise.reject("-1", "cannot decode image: " + filePath);
            return;
        }

        promise.resolve(null);
    }

    @ReactMethod
    public void resize(final ReadableMap info, final Promise promise) {
        // Example: a 1000x500 bitmap (ratio 2) with a 300x600 target is swapped to 600x300. Since
        // 600 / 300 = 2 is not above 2 and 1000 > 600, the height becomes 600 / 2 = 300, giving
        // 600x300.
        double width = info.getDouble("width");
        double height = info.getDouble("height");
        double bitmapWidth = ATRNLuckyDraw.this.bitmap.getWidth();
        double bitmapHeight = ATRNLuckyDraw.this.bitmap.getHeight();
        double bitmapRatio = bitmapWidth / bitmapHeight;
        double ratio = width / height;

        // Match the target's orientation to the bitmap's
        if ((bitmapRatio > 1 && ratio < 1) || (bitmapRatio < 1 && ratio > 1)) {
            double t = width;
            width = height;
            height = t;
        }

        // Fit inside the target keeping the aspect ratio, never upscaling
        if ((width / height) > bitmapRatio && bitmapHeight > height) {
            // Example: 1000x500 into 800x200 gives 4 > 2 and 500 > 200, so the width becomes 200 *
            // 2 = 400 and the result is 400x200.
            width = height * bitmapRatio;
        } else if (bitmapWidth > width) {
            height = width / bitmapRatio;
        } else {
            // Example: a 200x100 bitmap with a 600x300 target meets neither test and stays
            // 200x100.
            width = bitmapWidth;
            height = bitmapHeight;
        }

        // The casts truncate, so 333.9 pixels becomes 333.
        Bitmap scaledImage = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledImage);
        // Filtering smooths the scaled pixels. The source rectangle is the whole old bitmap and
        // the destination is the whole new one.
        canvas.drawBitmap(ATRNLuckyDraw.this.bitmap, new Rect(0, 0, (int) bitmapWidth, (int) bitmapHeight), new Rect(0, 0, (int) width, (int) height), new Paint(Paint.FILTER_BITMAP_FLAG));

        // The scaled image becomes the shared bitmap for the size, writeToFile and endContext
        // calls that follow.
        ATRNLuckyDraw.this.bitmap = scaledImage;

        promise.resolve(null);
    }

    @ReactMethod
    public void size(final Promise promise) {
        WritableMap map = new WritableNativeMap();
        // Resolves the pixel dimensions as integers, for example width 400 and height 200 after
        // the 400x200 resize above.
        map.putInt("width", ATRNLuckyDraw.this.bitmap.getWidth());
        map.putInt("height", ATRNLuckyDraw.this.bitmap.getHeight());
        promise.resolve(map);
    }

    @ReactMethod
    public void writeToFile(final ReadableMap options, final Promise promise) {
        // quality becomes a JPEG quality of 100 - quality * 100, from 0 to 100: 0.2 gives 80, 0
        // gives 100 and 1 gives 0.
        double quality = options.getDouble("quality");
        String path = options.getString("path");
        // A path that cannot be opened for writing throws, and the promise is rejected with the
        // exception. try-with-resources closes the stream on both paths.
        try (FileOutputStream out = new FileOutputStream(path)) {
            ATRNLuckyDraw.this.bitmap.compress(Bitmap.CompressFormat.JPEG, ((int)(100 - quality * 100)), out);
            out.flush();
            out.close();

            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("-1", "failed to write to file: " + path, e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void endContext(final Promise promise) {
        // Recycling frees the pixel memory now rather than at garbage collection.
        ATRNLuckyDraw.this.bitmap.recycle();
        ATRNLuckyDraw.this.bitmap = null;

        promise.resolve(null);
    }

    /**
     * Converts density-independent pixels to pixels with the current activity's display density,
     * rounding half up: 15 dp at density 2.625 is 39.375 + 0.5 = 39.875, truncated to 39. Returns
     * 0 when no activity is current.
     */
    private int pxForDp(int dp) {
        Activity activity = getCurrentActivity();
        if (activity == null) return 0;

        float density = activity.getResources().getDisplayMetrics().density;
        System.out.println("density--->" + density);
        return (int) (dp * density + 0.5f);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up in NativeModules by this name.
        return "ATRNLuckyDraw";
    }
}
