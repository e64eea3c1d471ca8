/*
 * Exposes a React Native native module that keeps one working image in memory and runs a pipeline
 * of steps on it, plus helpers for querying installed packages and opening system settings
 * screens. One of the beginContext methods loads the image from the live screen, a URI or a
 * package icon. Then crop, resize, size, rgbs and writeToFile read or replace that same image, and
 * endContext releases it. rgbs stores a row or column of sampled colours that
 * validateWithBannerPolicy later compares against a target colour, so the two must be called in
 * that order. The image, the samples and the cached status bar height are instance fields shared
 * across calls.
 */
package com.mirivia.common.apptrial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AppTrial RN Util
 *
 */

public class AppTrialRNUtil extends ReactContextBaseJavaModule {
    /**
     * Working image shared by every image step; each transforming step replaces it with its result
     * rather than editing it in place.
     */
    private Bitmap bitmap;
    /**
     * Status bar height in pixels, measured lazily by crop; zero means not yet measured, so a
     * failed measurement is retried on the next crop.
     */
    private int statusBarHeight;
    /**
     * Colours sampled by the latest rgbs call, one map with keys r, g and b per sample, consumed
     * by validateWithBannerPolicy.
     */
    private List<HashMap<String, Integer>> rgbs;

    public AppTrialRNUtil(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module through NativeModules.
        return "AppTrialRNUtil";
    }


    /**
     *  Screen Capture
     *
     */

    @ReactMethod
    public void beginContextWithScreen(final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "activity cannot be null", new NullPointerException());
            return;
        }
        // The view is drawn on the UI thread, and the promise settles only after the capture
        // completes there, so callers can await it before the next step.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getWindow().getDecorView().getRootView();
                // Bitmap size is the root view's size in physical pixels, not density-independent
                // units.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                promise.resolve(null);
            }
        });
    }

    @ReactMethod
    public void beginContextWithFileURLString(final String path,  final Promise promise) {
        Uri uri = Uri.parse(path);
        // The string is parsed as a URI and opened through the content resolver, so the source is
        // whatever that resolver can open for the URI's scheme.
        try (InputStream in = getCurrentActivity().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        // A path that cannot be opened or holds no image leaves no working image.
        if (bitmap == null) {
            promise.reject("-1", "cannot decode image: " + path);
            return;
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void beginContextWithAppIcon(final String packageName, final Promise promise) {
        try {
            Drawable d = getReactApplicationContext().getPackageManager().getApplicationIcon(packageName);
            // Icons that are not fully opaque get ARGB_8888 to keep their alpha; opaque ones use
            // RGB_565, which takes half the bytes per pixel.
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the intrinsic size so the drawable fills the whole bitmap created
            // just above.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            promise.resolve(null);
        } catch (PackageManager.NameNotFoundException e) {
            promise.reject("-1", e.getMessage(), e);
        }
    }

    @ReactMethod
    public void endContext(final Promise promise) {
        bitmap.recycle();
        bitmap = null;
        // Sampled colours are cleared together with the image, since they described it.
        rgbs = null;
        promise.resolve(null);
    }

    @ReactMethod
    public void crop(final ReadableMap options, final Promise promise) {
        // Options are in density-independent units; each is scaled to pixels and rounded to
        // nearest, e.g. x=10 at density 2.75 gives 10*2.75+0.5=28.0, so 28.
        float scale =getReactApplicationContext().getResources().getDisplayMetrics().density;
        int x = (int) (options.getInt("x") * scale + 0.5f);
        int y = (int) (options.getInt("y") * scale + 0.5f);
        int width = (int) (options.getInt("width") * scale + 0.5f);
        int height = (int) (options.getInt("height") * scale + 0.5f);
        boolean excludesStatusBar = options.getBoolean("excludesStatusBar");
        // With the flag set, y is shifted down by the status bar height, which is already in
        // pixels and therefore added after scaling.
        if (excludesStatusBar) {
            if (statusBarHeight == 0)
                statusBarHeight = statusBarHeight();
            y += statusBarHeight;
        }
        // The cropped copy becomes the working image; the rectangle must lie inside the current
        // bitmap.
        bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, null, false);
        promise.resolve(null);
    }

    @ReactMethod
    public void resize(final ReadableMap options, final Promise promise) {
        double opts_w = options.getDouble("width");
        double opts_h = options.getDouble("height");

        // With no working image this resolves without doing anything.
        if (null == bitmap) {
            promise.resolve(null);
            return;
        }
        double bitmap_w = bitmap.getWidth();
        double bitmap_h = bitmap.getHeight();
        double img1Ratio = bitmap_w / bitmap_h;
        double img2Ratio = opts_w / opts_h;
        // When the image and the target box have opposite orientations, the box is swapped to
        // match, e.g. a 1080x1920 portrait image with an 800x600 box is treated as 600x800.
        if (img1Ratio > 1 && img2Ratio < 1 || img1Ratio < 1 && img2Ratio > 1) {
            double temp = opts_w;
            opts_w = opts_h;
            opts_h = temp;
        }
        double factRatio = opts_w / opts_h;

        double resizedWidth = bitmap_w;
        double resizedHeight = bitmap_h;

        // The image only shrinks, never enlarges, keeping its aspect ratio. Continuing the
        // example, 600/800=0.75 exceeds 1080/1920=0.5625 and 1920>800, so height becomes 800 and
        // width 0.5625*800=450. If neither branch applies, the size is unchanged.
        if (factRatio > img1Ratio && bitmap_h > opts_h) {
            resizedWidth = img1Ratio * opts_h;
            resizedHeight = opts_h;
        } else if (bitmap_w > opts_w) {
            resizedHeight = opts_w / img1Ratio;
            resizedWidth = opts_w;
        }

        int w = (int) resizedWidth;
        int h = (int) resizedHeight;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The whole source is scaled into the new bitmap with bitmap filtering for smoother
        // downscaling.
        canvas.drawBitmap(bitmap, new Rect(0, 0, (int) bitmap_w, (int) bitmap_h),
                new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmap = output;
        promise.resolve(null);
    }

    @ReactMethod
    public void size(final Promise promise) {
        float scale =getReactApplicationContext().getResources().getDisplayMetrics().density;
        WritableMap rst = new WritableNativeMap();
        // Width and height are reported in density-independent units, e.g. 1080 px at density 2.75
        // gives about 392.7; scale lets callers convert back.
        rst.putDouble("width", bitmap.getWidth() / scale);
        rst.putDouble("height", bitmap.getHeight() / scale);
        rst.putDouble("scale", scale);
        promise.resolve(rst);
    }

    @ReactMethod
    public void rgbs(final ReadableMap options, final Promise promise) {
        // Samples along one line of pixels: with vertical set, x stays at axis and y walks;
        // otherwise y stays at axis and x walks. Coordinates are in pixels, unlike crop's options.
        boolean vertical = options.getBoolean("vertical");
        int start = options.getInt("startPoint");
        int end = options.getInt("endPoint");
        int step = options.getInt("step");
        int fixedAxis = options.getInt("axis");

        List<HashMap<String, Integer>> colors = new ArrayList<>();
        // Start and end are both included, e.g. start 0, end 10, step 5 samples positions 0, 5 and
        // 10, giving three entries.
        for (int i = start; i <= end; i += step) {
            int x = vertical ? fixedAxis : i;
            int y = vertical ? i : fixedAxis;
            int pixel = bitmap.getPixel(x, y);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            HashMap<String, Integer> map = new HashMap<>();
            map.put("r", red);
            map.put("g", green);
            map.put("b", blue);
            colors.add(map);
        }
        // The list replaces any earlier samples in full.
        rgbs = colors;
        promise.resolve(null);
    }

    @ReactMethod
    public void validateWithBannerPolicy(final ReadableMap options, final Promise promise) {
        int R = options.getInt("r");
        int G = options.getInt("g");
        int B = options.getInt("b");
        int tolerance = options.getInt("tolerance");
        int threshold = options.getInt("threshold");

        // threshold counts down once per sample that differs from the target by more than
        // tolerance in any channel, and the loop stops as soon as it reaches zero. Example: target
        // 255,255,255, tolerance 10, threshold 2; a sample 240,255,255 differs by 15 in red and
        // counts.
        for (HashMap<String, Integer> rgb : rgbs) {
            if (threshold <= 0)
                break;
            int _R = rgb.get("r");
            int _G = rgb.get("g");
            int _B = rgb.get("b");
            if (Math.abs(R - _R) > tolerance || Math.abs(G - _G) > tolerance || Math.abs(B - _B) > tolerance)
                --threshold;
        }
        // Resolves true when at least threshold samples mismatched, or when threshold started at
        // zero or below.
        promise.resolve(0 >= threshold);
    }

    @ReactMethod
    public void writeToFile(final ReadableMap options, final Promise promise) {
        // jpeg quality
        double quality = options.getDouble("quality"); // 0.0 - 1.0
        // out put file path
        String path = options.getString("path");
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // The JPEG quality passed to compress is 100 minus quality times 100, truncated, e.g.
            // quality 0.2 gives 80 and quality 0 gives 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100 - quality * 100), fos);
            fos.flush();
            fos.close();
            promise.resolve(null);
        } catch (Exception e) {
            // Any failure while opening or writing rejects with the path in the message.
            promise.reject("-1", "failed to write to file: " + path, e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void canQueryInstalledApps(Promise promise) {
        List<PackageInfo> packages = getReactApplicationContext().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<PackageInfo> userPackages = new ArrayList<>();
        for (PackageInfo pi : packages) {
            // Packages with the system flag are skipped, leaving user-installed ones.
            if ((ApplicationInfo.FLAG_SYSTEM & pi.applicationInfo.flags) == 0)
                userPackages.add(pi);
        }
        // More than one user package is required, so a list holding just a single user package
        // yields false.
        boolean canLoadUserPackages = userPackages.size() > 1;
        if (null != promise)
            promise.resolve(canLoadUserPackages);
    }

    @ReactMethod
    public void  getAppInfoByPackage(String packageName, Promise promise) {
        List<PackageInfo> packages = getReactApplicationContext().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pi : packages) {
            // The first package whose name matches is returned; with no match, or a null promise,
            // the loop finds nothing to resolve inside it.
            if (pi.packageName.equals(packageName) && (null != promise)) {
                WritableMap map = new WritableNativeMap();
                map.putString("packageName", pi.packageName);
                map.putInt("versionCode", pi.versionCode);
                map.putString("versionName", pi.versionName);
                // Install and update times are epoch milliseconds sent as decimal strings, unlike
                // getAppInfo, which sends them as doubles.
                map.putString("firstInstallTime", "" + pi.firstInstallTime);
                map.putString("lastUpdateTime", "" + pi.lastUpdateTime);
                map.putString("name",  pi.applicationInfo.loadLabel(getReactApplicationContext().getPackageManager()).toString());
                promise.resolve(map);
                return;
            }
        }
        if (null != promise)
            promise.resolve(null);
    }

    @ReactMethod
    public void installedApps(final int period, final Promise promise) {
        WritableArray list = new WritableNativeArray();
        List<PackageInfo> packages = getReactApplicationContext().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pi :  packages) {
            if ((ApplicationInfo.FLAG_SYSTEM & pi.applicationInfo.flags) == 0
                    && (0 == period || System.currentTimeMillis() - pi.lastUpdateTime <= period ) ) {
                WritableMap item = new WritableNativeMap();
                item.putString("name",  pi.applicationInfo.loadLabel(getReactApplicationContext().getPackageManager()).toString());
                item.putString("packageName", pi.packageName);
                list.pushMap(item);
            }
        }
        promise.resolve(list);
    }

    @ReactMethod
    public void getAppInfo(String key, final Promise promise) {
        PackageManager pm = getReactApplicationContext().getPackageManager();
        PackageInfo pInfo = null;
        try {
            // Always reads this app's own package; key is only echoed back as packageName.
            pInfo = pm.getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            WritableMap item = new WritableNativeMap();
            item.putString("packageName", key);
            item.putString("versionName", pInfo.versionName);
            item.putInt("versionCode", pInfo.versionCode);
            item.putDouble("lastUpdateTime", pInfo.lastUpdateTime);
            item.putDouble("firstInstallTime", pInfo.firstInstallTime);
            promise.resolve(item);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void isAppInstalled(final String packageName, final Promise promise) {
        try {
            // The lookup is used purely as an existence test: it throws NameNotFoundException when
            // the package is absent.
            getReactApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void openApp(final String packageName) {
        // Packages without a launcher entry yield a null intent, and then nothing is started.
        Intent intent  = getReactApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.setPackage(packageName);
            getReactApplicationContext().startActivity(intent);
        }
    }

    @ReactMethod
    public void openAppInfoPage() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getReactApplicationContext().getPackageName()));
        getReactApplicationContext().getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void canShowFloatingWindow(Promise promise) {

        // Reports whether this app holds the permission to draw over other apps.
        promise.resolve(Settings.canDrawOverlays(getReactApplicationContext()));
    }

    /**
     * open this package floating permission page
     */
    @ReactMethod
    public void  gotoOpenFloatingWindowPermission() {
        @Nullable Activity activity = getCurrentActivity();
        if (activity == null) {return;}
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getReactApplicationContext().getPackageName()));
        activity.startActivity(intent);
    }

    @ReactMethod
    public void requestFloatingWindowPermissionIfNeed() {
        @Nullable Activity activity = getCurrentActivity();
        if (activity == null) {return;}
        // The overlay settings page opens only when the permission is not yet granted.
        if (!Settings.canDrawOverlays(getReactApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getReactApplicationContext().getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * get the height of status bar, or a default height if it cannot be measured
     */
    private int statusBarHeight() {
        // Without a current activity this returns zero, which leaves crop's cache unset so it
        // measures again next time.
        @Nullable Activity activity = getCurrentActivity();
        if (activity == null) {return 0;}
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // First choice is the top of the visible window frame; when that is not positive, the
        // platform's status_bar_height dimension is tried next.
        int statusBarHeight = frame.top;
        if (statusBarHeight <= 0) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        if (statusBarHeight <= 0) {
            // Last fallback is 25 density-independent units rounded to pixels, e.g. 25*2.0+0.5
            // gives 50 at density 2.0.
            statusBarHeight = (int) (0.5f + 25 * activity.getResources().getDisplayMetrics().density);
        }
        return statusBarHeight;
    }


    /**
     * returns the last non-paused activity found in ActivityThread's records
     */
    public static Activity topActivity() {
        Activity activity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null)
                return null;
            // Every record is visited and each non-paused one overwrites the result, so the winner
            // is the last non-paused record in the map's iteration order.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Any exception from the reflective lookups is swallowed, returning whatever
                    // was found before it, or null.
                    activity = (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
        }

        return activity;
    }
}
