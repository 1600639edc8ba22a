/*
 * Reads and writes boolean and string settings in one private preferences file, looked up on each
 * call from the app context held by RuntimeData, so that context must be set before first use.
 * Missing keys read as false or null, and each write is committed before the call returns.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPManager {
	private static SPManager instance = null;

	public static SPManager getInstance() {
		if (instance == null) {
			instance = new SPManager();
		}
		return instance;
	}

	private SharedPreferences sp() {
		return RuntimeData.getInstance().getContext().getSharedPreferences("yuanfen", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		return sp().getString(key, null);
	}

	public void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}
}
