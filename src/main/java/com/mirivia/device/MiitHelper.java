/*
 * Wraps the MSA SDK's InitSdk call: getDeviceIds starts it with a lambda that pulls the OAID from
 * the IdSupplier and passes the support flag and the id to the caller's listener.
 */
package com.mirivia.device;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the OAID through the MSA SDK (移动安全联盟).
 */
public class MiitHelper {
	private static final String TAG = "MiitHelper";

	public interface DeviceIdsListener {
		void onDeviceIds(boolean support, String oaid);
	}

	/**
	 * The listener gets the SDK's answer as it comes, possibly on another thread. An unsupported
	 * device gives support=false and whatever id the SDK has, usually null.
	 */
	public void getDeviceIds(Context context, final DeviceIdsListener listener) {
		int code = MdidSdkHelper.InitSdk(context, true, (boolean isSupport, IdSupplier supplier) -> {
			// A null supplier gives a null oaid instead of an exception.
			String oaid = supplier == null ? null : supplier.getOAID();
			listener.onDeviceIds(isSupport, oaid);
		});
		// A non-zero return code is only logged.
		if (code != 0) {
			Log.w(TAG, "InitSdk returned " + code);
		}
	}
}
