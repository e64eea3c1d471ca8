/*
 * Lazily created, process-wide holder with a string-keyed object map and one X5WebViewInterface
 * slot, letting separate components pass objects and a result listener to each other. Only
 * getInstance is synchronized; put, get and the setter are not.
 */
package com.mirivia.common.web;

import java.util.HashMap;

public class X5Singleton {
	private static  X5Singleton instance = null;
	private X5Singleton(){ }
	
	final HashMap<String, Object> mMap = new HashMap<String,Object>();

	public static synchronized X5Singleton getInstance() {
		if(null ==instance){
			instance = new X5Singleton();
		}
		return instance;
	}

	public void put(String key,Object object){
		mMap.put(key, object);
	}
	public Object get(String key){
		return mMap.get(key);
	}

	private  X5WebViewInterface x5WebViewInterface= null;

	public void setX5WebViewInterface(X5WebViewInterface x5WebViewInterface) {
		this.x5WebViewInterface = x5WebViewInterface;
	}

	public X5WebViewInterface getX5WebViewInterface() {
		return x5WebViewInterface;
	}

}
