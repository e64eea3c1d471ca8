/*
 * Lets JavaScript start, track, check and install APK downloads. startDownloadAPK hands a URL to
 * ATApkDownloadHelper and records the returned download id in a per-instance map keyed by URL.
 * isAPKDownloading and downIdWithUrl read that map, so they only know about URLs started through
 * this module instance. isAPKExist and installAPK find the file by the URL's last path segment in
 * the app's external Downloads directory. isAPKValid and the shanhu branch of
 * isDownloadAPKExistOrInstalled look in the shared external storage Downloads folder instead.
 */
package com.mirivia.common.tools;

import android.os.Environment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.HashMap;

public class ATRNApkDownload extends ReactContextBaseJavaModule {

    /**
     * Created lazily on the first download and null until then; the readers treat null as no
     * download started. Downloading the same URL again replaces its stored id.
     */
    private HashMap<String,Long> urlAndDownloadId = null;

    public ATRNApkDownload(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ATRNApkDownload";
    }

    @ReactMethod
    public void startDownloadAPK(String url, Promise promise) {
        if (url != null && url.length() > 0) {
            if (urlAndDownloadId == null) {
                urlAndDownloadId = new HashMap<>();
            }
            // The file name is everything after the last '/', so "a/b/app.apk" gives "app.apk".
            // With no '/', lastIndexOf returns -1, so the whole URL is used.
            String apkName = url.substring(url.lastIndexOf("/") + 1);
            long downloadId = new ATApkDownloadHelper(getReactApplicationContext()).startDownloadAPK(url, apkName);
            urlAndDownloadId.put(url, downloadId);
            if (promise != null) {
                // The id is sent as a string rather than a number: id 42 reaches JavaScript as
                // "42".
                promise.resolve("" + downloadId);
            }
        }
    }

    @ReactMethod
    public void isAPKDownloading(String url, Promise promise) {
        // Stays false when the URL was never started here; otherwise ATApkDownloadHelper decides
        // from the stored id.
        Boolean isDownloading = false;
        if (urlAndDownloadId != null && urlAndDownloadId.containsKey(url)) {
            long downloadId = urlAndDownloadId.get(url);
            isDownloading = ATApkDownloadHelper.isAPKInDownloading(getReactApplicationContext(), downloadId);
        }
        if (promise != null) {
            promise.resolve(isDownloading);
        }
    }

    @ReactMethod
    public void downIdWithUrl(String url, Promise promise) {
        if (urlAndDownloadId == null || !urlAndDownloadId.containsKey(url)) {
            // No download was started for this url.
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        }
        if (promise != null) {
            long downId = urlAndDownloadId.get(url);
            promise.resolve("" + downId);
        }
    }

    @ReactMethod
    public void isAPKExist(String url, Promise promise) {
        Boolean exist = false;
        if (url != null && url.length() > 0) {
            String apkName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(getReactApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (file.exists()) {
                promise.resolve(true);
            } else {
                promise.resolve(exist);
            }
        } else {
            promise.resolve(exist);
        }
    }

    @ReactMethod
    public void installAPK(String url, Promise promise) {
        if (url != null && url.length() > 0) {
            String apkName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(getReactApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            ATApkDownloadHelper.installAPKWithPath(getReactApplicationContext(), file.getAbsolutePath());
            // The installer is opened only for a file that exists.
            promise.resolve(file.exists());
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isDownloadAPKExistOrInstalled(String network, String pkg, String url, Promise promise) {
        boolean installed = CommonUtil.isPkgInstalled(getReactApplicationContext(), pkg);
        if ("shanhu".equals(network)) {
            // For the shanhu network the file is named by the MD5 of the URL plus ".apk", not by
            // the URL's last segment. The result is true when the package is installed, or when
            // that file both exists and passes the APK validity check.
            String fileName = CommonUtil.getMD5(url) + ".apk";
            boolean isFileExists = CommonUtil.isFileExist(fileName);

            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + Environment.DIRECTORY_DOWNLOADS + File.separator
                    + fileName;
            boolean isAPKValid = CommonUtil.isAPKValid(getReactApplicationContext(), path);
            promise.resolve(installed || (isFileExists && isAPKValid));
        } else if ("gdt".equals(network)) {
            //gdt
            promise.resolve(installed);
        }
    }

    @ReactMethod
    public void isAPKValid(String apkName, Promise promise) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator
                + apkName;
        promise.resolve(CommonUtil.isAPKValid(getReactApplicationContext(), path));
    }
}
