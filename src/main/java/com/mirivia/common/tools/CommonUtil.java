/*
 * Static helpers with no state: package presence, MD5 hex digests, file existence in the public
 * Downloads folder and whether a file parses as an APK.
 */
package com.mirivia.common.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

    public static boolean isPkgInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.length() == 0) {
            return false;
        }
        try {
            // Flags 0 asks only whether the package is known; on API 30 and later a package hidden
            // from this app also throws and so reads as not installed.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 32 lower-case hex digits of the UTF-8 bytes' MD5.
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null str throws NullPointerException here; it is not caught.
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff lifts the signed byte into 0–255 so %02x prints two digits: byte -1
                // becomes 255, "ff", and byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * fileName is a bare name, looked up in the public Downloads folder.
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        return file.exists();
    }

    /**
     * 能被解析出包信息的才算有效APK
     */
    public static boolean isAPKValid(Context context, String path) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
