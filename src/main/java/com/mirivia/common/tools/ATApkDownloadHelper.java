/*
 * Runs the APK flow in two halves: an instance downloads, while static methods poll and install.
 * startDownloadAPK clears any earlier file of the same name, queues a visible system download and
 * returns its id; isAPKInDownloading turns that id into yes or no; installAPKWithPath hands a
 * finished file to the system installer. The caller keeps the id and the path between these calls.
 */
package com.mirivia.common.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Downloads APKs with the system DownloadManager into the app's external Downloads folder
 * (getExternalFilesDir(DIRECTORY_DOWNLOADS)/apkName) and installs them from there.
 */
public class ATApkDownloadHelper {
    /**
     * The standard APK MIME type, set on the download request and on the install intent so the
     * system treats the file as a package.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private Context context;

    public ATApkDownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the DownloadManager id of the new download.
     */
    public long startDownloadAPK(String url, String apkName) {
        // An old or partial file of the same name is removed first, otherwise DownloadManager
        // would save under another name and the later exist / install lookups would miss it.
        File old = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setMimeType(APK_MIME_TYPE);
        request.setTitle(apkName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once while the system service downloads; the returned id is what
        // isAPKInDownloading expects.
        return downloadManager.enqueue(request);
    }

    /**
     * 下载中：pending、running、paused 都算。Unknown ids count as not downloading.
     */
    public static boolean isAPKInDownloading(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            // Successful and failed downloads both return false, so false alone does not mean the
            // file is ready.
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            return status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the system installer for the APK at path. From Android N on the file is shared through
     * the app's FileProvider (authority packageName + ".fileprovider").
     */
    public static void installAPKWithPath(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI, and NEW_TASK is required when
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
