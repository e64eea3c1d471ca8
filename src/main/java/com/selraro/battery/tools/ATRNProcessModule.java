/*
 * Gives JavaScript, through the React Native bridge, Android usage statistics and package manager
 * data, plus a call that kills background processes. The usage methods query UsageStatsManager
 * with daily buckets over a recent window, then dedupe package names and use isSystemApplication
 * to leave out system apps. getInstalledApps fills the shared mApps list, which both
 * getImageBase64FromPackage methods search. Until getInstalledApps has run, those lookups return
 * an empty string, so getAppTotalTimeInForeground resolves an empty array. Results reach
 * JavaScript through a Promise, as JSON strings or plain values. Usage access is checked through
 * AppOpsManager.
 */
package com.selraro.battery.tools;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Each ReactMethod runs on the bridge's module thread, and every method reads system services
 * through mContext.
 */
public class ATRNProcessModule  extends ReactContextBaseJavaModule {
    /**
     * The React application context passed to the constructor; every system service and package
     * manager lookup goes through it.
     */
    public Context mContext;
    /**
     * Null until getInstalledApps runs, then the full unfiltered installed list, system apps
     * included; the icon lookups read it.
     */
    List<ApplicationInfo> mApps;

    public ATRNProcessModule(ReactApplicationContext reactContext) {
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "ATRNProcess";
    }
    @ReactMethod
    public void clean() {
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(
                        Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<String> packageList = new ArrayList<String>();
            List<String> processList = new ArrayList<String>();
            final UsageStatsManager usageStatsManager =
                    (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                // 3600 * 1000L is 3,600,000 ms, one hour; the L makes the multiplication long.
                long beginTime = endTime - 3600 * 1000L;
                // We get usage stats for the last hour
                List<UsageStats> statsList =
                        usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime,
                                endTime);
                Log.i("Battery", "Running app number in last 3600 seconds : " + statsList.size());
                if (statsList == null || statsList.isEmpty()) {
                    return;
                }
                // Starting at 0 means entry 0 is first compared with itself and stays the latest
                // unless a later entry beats it.
                int latestIndex = 0;
                //最近运行的一个app
                String topPackageName = null;
                for (int j = 0; j < statsList.size(); j++) {
                    // latestIndex holds the index of the latest lastTimeUsed among entries 0..j, so
                    // topPackageName is the most recent app only once the loop has ended.
                    if (statsList.get(j).getLastTimeUsed() > statsList.get(latestIndex).getLastTimeUsed()) {
                        latestIndex = j;
                    }
                    // Example: lastTimeUsed values 5, 9, 7 give latestIndex 0, 1, 1, so
                    // topPackageName ends as entry 1's package. Ties keep the earlier index
                    // because the test is strictly greater.
                    topPackageName = statsList.get(latestIndex).getPackageName();
                    String packageName = statsList.get(j).getPackageName();
                    if(!packageList.contains(packageName)) {
                        packageList.add(packageName);
                    }
                    if (!isSystemApplication(packageName)) {
                        processList.add(packageName);
                    }

                }
                for(int k = 0; k < packageList.size(); k++){
                    // Each package is passed to killBackgroundProcesses once, since packageList
                    // holds no duplicates; the most recent app is spared.
                    if (!packageList.get(k).equals(topPackageName)) {
                        activityManager.killBackgroundProcesses(packageList.get(k));
                    }
                }
            }
        }

    }

    @ReactMethod
    public void getAppTotalTimeInForeground(final Promise promise) {
        JSONArray resArray = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final UsageStatsManager usageStatsManager =
                    (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                List<String> packageList = new ArrayList<String>();
                long endTime = System.currentTimeMillis();
                // 3600 * 1000 is 3,600,000 as an int, and * 24L widens it to long: 86,400,000 ms,
                // one day.
                long beginTime = endTime - 3600 * 1000 * 24L;
                // We get usage stats for the last 24 hours
                List<UsageStats> statsList =
                        usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime,
                                endTime);
                if (statsList != null && !statsList.isEmpty()) {
                    for (int j = 0; j < statsList.size(); j++) {
                        long totalTimeInForeground = statsList.get(j).getTotalTimeInForeground();
                        // Foreground time is in milliseconds, so entries of 1000 ms or less are
                        // skipped.
                        if (totalTimeInForeground > 1000L) {
                            JSONObject obj = new JSONObject();
                            obj.put("usageTime", totalTimeInForeground);
                            String packageName = statsList.get(j).getPackageName();
                            obj.put("package", packageName);
                            String iconStr = getImageBase64FromPackage(packageName);
                            // An empty icon string means mApps is null or lacks the package; such
                            // entries are dropped entirely, name lookup included.
                            if(!("").equals(iconStr)) {
                                obj.put("icon", iconStr);
                                try {
                                    ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                                    if(appInfo != null) {
                                        obj.put("name", appInfo.loadLabel(mContext.getPackageManager()).toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The first qualifying bucket per package wins, and later buckets
                                // are dropped, not summed. Example: buckets of 5000 and 8000 ms
                                // for one package report 5000 if that one comes first.
                                if (!packageList.contains(packageName)) {
                                    resArray.add(obj);
                                    packageList.add(packageName);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves "[]" below Lollipop, without the service, or when nothing qualifies.
        promise.resolve(resArray.toJSONString());

    }
    @ReactMethod
    public void getRunningAppsInfo(final Promise promise) {
        List<String> processList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<String> packageList = new ArrayList<String>();
            final UsageStatsManager usageStatsManager =
                    (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                long beginTime = endTime - 3600 * 1000L;
                // We get usage stats for the last hour
                List<UsageStats> statsList =
                        usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime,
                                endTime);
                Log.i("Battery", "Running app number in last 3600 seconds : " + statsList.size());
                if (statsList != null && !statsList.isEmpty()) {
                    for (int j = 0; j < statsList.size(); j++) {
                        String packageName = statsList.get(j).getPackageName();
                        statsList.get(j).getTotalTimeInForeground();
                        if (!packageList.contains(packageName) && "" != packageName) {
                            packageList.add(packageName);
                        }
                        // Packages the package manager cannot find count as system apps here and
                        // are left out; a package listed in several buckets is added once.
                        if (!processList.contains(packageName) && !isSystemApplication(packageName)) {
                            processList.add(packageName);
                        }
                    }
                }
            }
        }
        // JSON.toJSON turns the list into a JSONArray whose string form looks like ["a.b","c.d"];
        // it is "[]" when nothing was found.
        promise.resolve(JSON.toJSON(processList).toString());
    }

    @ReactMethod
    public void printForegroundTask(Promise promise) {
        // Resolved when no usage stats come back.
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager useStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> usageStats = useStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 1000, time);
            if (usageStats != null && usageStats.size() > 0) {
                // The TreeMap sorts by lastTimeUsed, so lastKey is the most recent. Entries with
                // equal times overwrite each other, and the last one put wins.
                SortedMap<Long, UsageStats> runningTask = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStat : usageStats) {
                    runningTask.put(usageStat.getLastTimeUsed(),
                            usageStat);
                }
                if (!runningTask.isEmpty()) {
                    currentApp = runningTask.get(runningTask.lastKey()).getPackageName();
                }

            }
        } else {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            // Below Lollipop, the first entry of the running process list is taken as the
            // foreground app's process name.
            currentApp = appList.get(0).processName;
        }
        Log.e("adapter", "Current App in foreground is: " + currentApp);
        promise.resolve(currentApp);
    }

    @ReactMethod
    public void checkUsagePermission(Promise promise) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            promise.resolve(mode == AppOpsManager.MODE_ALLOWED);
            return;
        } catch (PackageManager.NameNotFoundException ignored) {
            // This should never happen as we're retrieving information about ourselves
        }
        // Reached only if looking up this app's own package fails, and then resolves true.
        promise.resolve(true);
    }

    @ReactMethod
    public void requestUsagePermission(Promise promise) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            if (mode != AppOpsManager.MODE_ALLOWED) {
                // Open specified usage access settings screen.
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Needed because the activity is started from an application context, not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // This should never happen as we're retrieving information about ourselves
        }

        // Resolves true whether or not the settings screen was opened.
        promise.resolve(true);
    }

    @ReactMethod
    public void getInstalledApps(final Promise promise) {
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // The cache gets the unfiltered list, so icon lookups also find system and skipped
        // packages.
        mApps = packages;
        List<WritableMap> apps = new ArrayList<WritableMap>();
        JSONArray resArray = new JSONArray();

        for(int i = 0; i < packages.size(); i++) {
            ApplicationInfo item = packages.get(i);
            if(item == null) {
                continue;
            }
            if(item.packageName == null) {
                continue;
            }
            if(item.loadLabel(pm) == null) {
                continue;
            }
            // An icon value of 0 means the app declares no icon resource, so it is left out.
            if(item.icon == 0) {
                continue;
            }
            // filter out system applications
            boolean isSystemApplication = isSystemApplication(item.packageName);
            if(!isSystemApplication) {
                WritableMap app = new WritableNativeMap();
                app.putString("name", item.loadLabel(pm).toString());
                app.putString("package", item.packageName);
                app.putInt("icon", item.icon);
                apps.add(app);
                JSONObject obj = new JSONObject();
                obj.put("name", item.loadLabel(pm).toString());
                obj.put("package", item.packageName);
                resArray.add(obj);
            }

        }
        // Icons are not part of this result; callers fetch them by package through
        // getImageBase64FromPackage.
        promise.resolve(resArray.toJSONString());
    }
    /**
     * Draws the drawable into a new bitmap at its intrinsic size. Drawables that are not opaque
     * get ARGB_8888 to keep alpha, and opaque ones use RGB_565 at two bytes per pixel.
     */
    public Bitmap drawableBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawing uses the bounds, so they must be set to the bitmap's size before draw for the
        // image to fill it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    public String getImageBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG keeps the transparent parts of the icon; the quality is ignored for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appIcon = baos.toByteArray();
        // Base64.DEFAULT inserts a line break every 76 output characters, so the string contains
        // newlines.
        return Base64.encodeToString(appIcon, Base64.DEFAULT);
    }
    @ReactMethod
    public void getImageBase64FromPackage(String packageName, Promise promise) {
        if(mApps == null) {
            promise.resolve("");
            return;
        }
        for(int i = 0; i < mApps.size(); i++) {
            if(mApps.get(i).packageName.equals(packageName)) {
                promise.resolve(getImageBase64(drawableBitmap(mApps.get(i).loadIcon(mContext.getPackageManager()))));
                return;
            }
        }
        promise.resolve("");
    }
    /**
     * Linear search of mApps; the first package name match is drawn and encoded, and "" is
     * returned otherwise. getAppTotalTimeInForeground uses the empty string to leave entries out.
     */
    public String getImageBase64FromPackage(String packageName) {
        if(mApps == null) {
            return "";
        }
        for(int i = 0; i < mApps.size(); i++) {
            if(mApps.get(i).packageName.equals(packageName)) {
                return getImageBase64(drawableBitmap(mApps.get(i).loadIcon(mContext.getPackageManager())));
            }
        }
        return "";
    }

    /**
     * Builds an object with name, package and the icon Drawable itself, not an encoded string. If
     * the lookup throws, the trace is printed and an empty object is returned.
     */
    public JSONObject getAppInfo(String packageName) {
        JSONObject obj = new JSONObject();
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            if(appInfo != null) {
                obj.put("name", appInfo.loadLabel(mContext.getPackageManager()).toString());
                obj.put("package", packageName);
                obj.put("icon", appInfo.loadIcon(mContext.getPackageManager()));
            }
            Log.d("BatteryApp", obj.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  obj;
    }

    /**
     * Returns true for installed apps flagged as system apps and for packages the package manager
     * cannot find, and false otherwise.
     */
    public boolean isSystemApplication(String packageName) {
        boolean isSystemApplication = true;
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as a system app, so callers that filter system apps drop
            // it.
            return isSystemApplication;
        }
        //如果是系统应用
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            return true;
        }else{
            return false;
        }
    }
}
