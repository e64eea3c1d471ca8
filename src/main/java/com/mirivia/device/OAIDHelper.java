/*
 * Caches an OAID in private shared preferences so it can be read synchronously. setup initializes
 * JLibrary and then calls initOAID, which requests device IDs from MiitHelper. initOAID stores the
 * returned value only when it is supported, non-empty and different from the stored one. getOAID
 * returns the stored value or an empty string, and getOAIDInstantly passes the callback result
 * through without storing it.
 */
package com.mirivia.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.core.JLibrary;

public class OAIDHelper {
	static final String PREFERENCE_NAME = "oaid_pref";
	static final String OAID_KEY = "__oaid__";

	public static void setup(Context context) {
		try {
        	JLibrary.InitEntry(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
        initOAID(context);
	}

	public static void initOAID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		String oldOAID = sp.getString(OAID_KEY, "");

		MiitHelper miitHelper = new MiitHelper();
		miitHelper.getDeviceIds(context, (boolean support, String oaid) -> {
			if (support && oaid != null && oaid.length() > 0 && (oldOAID == null || !oldOAID.equals(oaid))) {
				editor.putString(OAID_KEY, oaid);
				editor.apply();
			}
		});
	}

	public static String getOAID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(OAID_KEY, "");
	}

	public interface OAIDCallback {
		public void onObtainOAID(boolean support, String oaid);
	}

	public static void getOAIDInstantly(Context context, OAIDCallback ocb) {
		MiitHelper miitHelper = new MiitHelper();
		miitHelper.getDeviceIds(context, (boolean support, String oaid) -> {
			ocb.onObtainOAID(support, oaid);
		});
	}
}
