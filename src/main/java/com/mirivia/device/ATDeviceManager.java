/*
 * Gathers app, system and device identifiers through one lazily created instance. setContext must
 * be called first, because every context-based getter dereferences the stored context;
 * ATRNDeviceManager does this before reading anything. Several getters cache their first non-null
 * or non-zero result in a field and return it without asking the system again. Others, such as
 * getChannel, getAndroidId, getDeviceId and the screen-size getters, query on every call.
 */
package com.mirivia.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ATDeviceManager {

	private String systemVersion;
	private String channel;
	private String packageName;
	private String appVersionName;
	private int appVersionCode;
	private String appName;
	private String deviceCode;
	private String idfa;
	private String openUDID;
	private Context context;
	private boolean hasCheckedWhetherRooted;
	private boolean rooted;
	/**
	 * The JVM initializes SingletonHolder once, on first access here, so every caller gets the
	 * same instance.
	 */
	public static ATDeviceManager sharedManager() {
		return SingletonHolder.sharedManager;
	}
	public void setContext(Context context) {
		// Stores the application context rather than the caller's, so the singleton does not hold
		// an activity for its whole life.
		this.context = context.getApplicationContext();
	} 

	public boolean isRooted() {
		
		// The check runs once per process, and its result is cached, including false after any
		// error.
		if(!hasCheckedWhetherRooted){
			Process process = null;
			rooted = false;
			try {
                // "which su" prints a path only when an su binary is found on PATH, so any output
                // line counts as rooted; an exec failure is swallowed and leaves false.
                process = Runtime.getRuntime().exec(new String[]{"which","su"});
            	BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                if (in.readLine() != null) {
                	rooted = true;
                }
            } 
            catch (Throwable t) {
            } finally {
                if (process != null) process.destroy();
            }
            hasCheckedWhetherRooted = true;
		}
		return rooted;
	}

	public String getOpenUDID() {
		return openUDID;
	}

	public String getIdfa() {
		Log.v("dddddddd","getIddd");
		// Only a non-null ID is cached. When ad tracking is limited or the lookup throws, idfa
		// stays null and the next call tries again.
		if(idfa==null){
		
			try{

				// The info is fetched twice: once for the limit flag and once for the ID.
				if (!AdvertisingIdClient.getAdvertisingIdInfo(this.context).isLimitAdTrackingEnabled()) {
					idfa = AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
				}
				 
			}catch(Exception e){

			}
		}
		return idfa;
 
	}

	public String getPackageName() {
		if(packageName==null){
			packageName = context.getPackageName();
		}
		return packageName;
	}


	public String getAppVersionName() {
		if(appVersionName==null){
			PackageManager manager = context.getPackageManager();
			try {
				appVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appVersionName;
	}

	public int getAppVersionCode() {
		// Zero doubles as "not loaded", so a failed lookup is retried on the next call.
		if(appVersionCode==0){
			PackageManager manager = context.getPackageManager();
			try {
				appVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appVersionCode;
	}


	public String getSystemVersion() {
		if(systemVersion==null){
			systemVersion = android.os.Build.VERSION.RELEASE;
		}
		return systemVersion;
	}

	
	public String getChannel() {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Returns the string under this manifest meta-data key, or null when that key is
			// absent; the value is not cached, so each call asks the package manager.
			return info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}


	public String getAppName() {
		if(appName==null){
			PackageManager packageManager = context.getPackageManager();
			try {
				final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				// The label is resolved as a string resource through labelRes and loaded once.
				appName=context.getResources().getString(packageInfo.applicationInfo.labelRes);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		return appName;
	}

	public String getDeviceCode() {
		if(deviceCode==null){
			deviceCode = android.os.Build.MODEL;
		}
		return deviceCode;
	}
	public String getAndroidId() {

		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	public String getDeviceId() {
		  TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		  String deviceId = null;

	        // Any exception, such as a denied permission, is swallowed and leaves deviceId null.
	        if (telephonyManager != null) {
	            try {
	                deviceId = telephonyManager.getDeviceId();
	            }catch (Exception e){

	            }
	        }
	        return deviceId;
	}

	/**
	 * Reads the default display's metrics on each call, so width and height follow the current
	 * orientation.
	 */
	public int getDeviceWidth(){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}
	public int getDeviceHeight(){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}
	private ATDeviceManager() {
	}

	private static class SingletonHolder {
		private static final ATDeviceManager sharedManager = new ATDeviceManager();
	}
 
	public HashMap<String,String> getDeviceDetailsInfo(){
		HashMap<String,String> deviceInfo = new HashMap<>();
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return deviceInfo;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return deviceInfo;
	}

	public String getPhoneNumber(){
		String phone = "";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the empty string only when both permissions are missing. If either is
			// granted, it asks for the line number, which may be null; an exception leaves the
			// empty string.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
				return phone;
			}

			phone = telephonyManager.getLine1Number();


		}
		catch(Exception e)
		{

		}
		return phone;
	}


}
