/*
 * Package the host app lists among its React packages; each createNativeModules call builds a
 * fresh list holding one new ATRNDeviceManager bound to the given context, and createViewManagers
 * returns an empty list.
 */
package com.mirivia.device;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native package that registers the device module ATRNDeviceManager. It has no views.
 */
public class ATRNDevicePackage implements ReactPackage {
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		List<NativeModule> modules = new ArrayList<>();
		modules.add(new ATRNDeviceManager(reactContext));
		return modules;
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return new ArrayList<>();
	}
}
