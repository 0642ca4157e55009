/*
 * Lazily creates one instance from the application context and returns Build.BRAND with spaces
 * replaced by underscores, so "Some Brand" becomes "Some_Brand".
 */
package com.tallatix.av.weplate.device;

import android.content.Context;
import android.os.Build;

import app.util.AppContext;

public final class DeviceBrand {
	private static DeviceBrand instance;

	public static DeviceBrand getInstance() {
		if (instance == null) {
			instance = new DeviceBrand(AppContext.getAppContext());
		}
		return DeviceBrand.instance;
	}

	private DeviceBrand(Context context) {
		context.getApplicationContext();
	}

	public String getBrand() {
		String brand = Build.BRAND;
		brand = brand.replaceAll(" ", "_");
		return brand;
	}
}
