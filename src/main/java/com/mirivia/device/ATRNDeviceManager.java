/*
 * Exposes device and app information to React Native JavaScript under the module name
 * ATRNDeviceManager. getConstants gathers fixed values when the bridge asks for them, first
 * pointing the shared ATDeviceManager at the application context. The other exported methods
 * answer through a promise with a fresh map, built from /proc and /sys files, battery service
 * properties and the volume of the files directory. hotReload reports a static flag that outlives
 * module instances within the process.
 */
package com.mirivia.device;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ATRNDeviceManager extends ReactContextBaseJavaModule {
	/**
	 * Static, so it survives re-creation of this module in the same process; it is false until
	 * hotReload is first called.
	 */
	private static boolean hotReload = false;

	public ATRNDeviceManager(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Nullable
	@Override
	public Map<String, Object> getConstants() {
		// setContext must come before the getters below, which all read the stored context.
		ATDeviceManager manager = ATDeviceManager.sharedManager();
		manager.setContext(getReactApplicationContext());
		final Map<String, Object> constants = new HashMap<String,Object>();
		// Each value is computed when getConstants runs, and a null from a getter, such as idfa,
		// is stored as a null entry.
		constants.put("jailBroken", manager.isRooted());
		constants.put("idfa",manager.getIdfa());
		constants.put("openUDID",manager.getOpenUDID());
		constants.put("bundleId",manager.getPackageName());
		constants.put("systemVersion",manager.getSystemVersion());
		constants.put("channel",manager.getChannel());
		constants.put("appName",manager.getAppName());
		constants.put("deviceCode",manager.getDeviceCode());
		constants.put("deviceId",manager.getDeviceId());
		constants.put("androidVersion",Build.VERSION.SDK_INT);
		constants.put("appVersion",manager.getAppVersionName());
		constants.put("appVersionCode",manager.getAppVersionCode());
		constants.put("deviceDetails", manager.getDeviceDetailsInfo());
		constants.put("androidId", manager.getAndroidId());
		// Reads the value that OAIDHelper.initOAID cached in shared preferences; this is an empty
		// string if nothing has been stored yet.
		constants.put("oaid", OAIDHelper.getOAID(getReactApplicationContext()));

		constants.put("product", Build.PRODUCT);
		constants.put("brand", Build.BRAND);
		constants.put("model", Build.MODEL);

		// Build.SUPPORTED_ABIS is a String array, put in the map as-is.
		constants.put("abis", Build.SUPPORTED_ABIS);
		constants.put("deviceWidth", manager.getDeviceWidth());
		constants.put("deviceHeight", manager.getDeviceHeight());
		constants.put("phoneNumber", manager.getPhoneNumber());
		
		return constants;
	}

	@Override
	public String getName() {
		return "ATRNDeviceManager";
	}

	@ReactMethod
	public void hotReload(Promise promise){
		Log.v("hotreadloa==",""+hotReload);
		// Resolves with the flag before setting it, so the first call answers false and every
		// later call in the process answers true.
		promise.resolve(hotReload);
		hotReload = true;
	}

	@ReactMethod
	public void cpuInfo(Promise promise) {
		WritableMap result = new WritableNativeMap();

        try {
            // A line containing "Hardware" gives the name after its first colon. Each line
            // containing "architecture" counts as one core: eight entries listing "CPU
            // architecture: 8" give count 8.
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int cpuCount = 0;
            while ((line = reader.readLine()) != null) {
                if (line.contains("Hardware")) {
                	// The split assumes a colon on the line; if no Hardware line exists, the name
                	// key is not set.
                	result.putString("name", line.split(":")[1].trim());
                } else if (line.contains("architecture")) {
                    cpuCount++;
                }
            }
            result.putInt("count", cpuCount);
            reader.close();
            process.destroy();

            // Only the first line is used: cpu0's maximum frequency as the kernel's cpufreq file
            // reports it, in kHz.
            process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			inputStream = process.getInputStream();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			while ((line = reader.readLine()) != null) {
				result.putInt("freq", Integer.parseInt(line));
				break;
			}
			reader.close();
			inputStream.close();
			process.destroy();

            if (promise != null) promise.resolve(result);

        } catch (IOException e) {
            e.printStackTrace();
            if (promise != null) promise.reject("-1", e.getMessage(), e);
        }

	}

	@ReactMethod
	public void memoryInfo(Promise promise) {
		WritableMap result = new WritableNativeMap();

        try {
            // Values keep the text after the colon, unit included, such as "3844532 kB"; a key
            // whose line is absent is simply left out.
            Process process = Runtime.getRuntime().exec("cat /proc/meminfo");
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("MemTotal")) {
					result.putString("total", line.split(":")[1].trim());
                } else if (line.contains("MemFree")) {
					result.putString("free", line.split(":")[1].trim());
                } else if (line.contains("MemAvailable")) {
					result.putString("available", line.split(":")[1].trim());
				}
            }
            reader.close();
            inputStream.close();
            process.destroy();

            if (promise != null) promise.resolve(result);

        } catch (IOException e) {
            e.printStackTrace();
            if (promise != null) promise.reject("-1", e.getMessage(), e);
        }

	}

	@ReactMethod
	public void batteryInfo(Promise promise) {
		WritableMap result = new WritableNativeMap();

        BatteryManager manager = (BatteryManager) getReactApplicationContext().getSystemService(Context.BATTERY_SERVICE);
        // CAPACITY is the charge level in percent (0–100), and CHARGE_COUNTER is the remaining
        // charge in microampere-hours.
        int battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        int capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
		int status_code = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);

		result.putInt("level", battery);
		result.putInt("capacity", capacity);

		// Maps the status code to display text; discharging and not charging share the same text,
		// and any unlisted code leaves status unset.
		if (status_code == BatteryManager.BATTERY_STATUS_UNKNOWN ) {
			result.putString("status", "未知");
		} else if (status_code == BatteryManager.BATTERY_STATUS_CHARGING ) {
			result.putString("status", "充电中");
		} else if (status_code == BatteryManager.BATTERY_STATUS_DISCHARGING ) {
			result.putString("status", "未充电");
		} else if (status_code == BatteryManager.BATTERY_STATUS_NOT_CHARGING ) {
			result.putString("status", "未充电");
		} else if (status_code == BatteryManager.BATTERY_STATUS_FULL ) {
			result.putString("status", "已充满");
		}

		try {
			// Reflection into a hidden platform class gives the design capacity in mAh; any
			// failure just leaves the total key out.
			Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(getReactApplicationContext());
			double batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile);
			result.putDouble("total", batteryCapacity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (promise != null) promise.resolve(result);

	}

	@ReactMethod
	public void storageInfo(Promise promise){
		File path = getReactApplicationContext().getFilesDir();
		// Both values describe the volume that holds the app's files directory, in bytes, and are
		// sent as strings; getFreeSpace counts all free bytes on that volume.
		long totalSpace = path.getTotalSpace();
		long availableSpace= path.getFreeSpace();

		WritableMap result = new WritableNativeMap();
		result.putString("total", ""+totalSpace);
		result.putString("free", ""+availableSpace);

		if (promise != null) promise.resolve(result);

	}
}
