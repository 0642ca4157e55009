/*
 * Gathers a one-shot device snapshot synchronously in the constructor. initInfo creates an empty
 * DeviceInfo. collect then reads ids, OS and app versions, screen metrics, total memory and build
 * properties, fills the object and saves it with AppUtils. Finally the callback receives that same
 * object. Because info is always created first, the callback fires even when collect throws,
 * carrying whatever fields were set before the failure. getInfo returns the same object
 * afterwards.
 */
package com.tallatix.av.weplate.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.AppContext;
import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefCache;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceInfoCollector {



	private final DeviceInfoCallback listener;
	private final Context context;
	private DeviceInfo info;
	public interface DeviceInfoCallback {
		void onCollected(DeviceInfo info);
	}

	public DeviceInfoCollector(Context context, DeviceInfoCallback listener) {
		this.context = context;
		this.listener = listener;

		// Must run before collect, which writes straight into info.
		initInfo();

		try {
			collect();
		} catch (Exception e) {
		}

		if (info != null) {
			notifyListener(info);
		}
	}

	private void collect() throws Exception {
		try {
			Logger.logDebug("getting device info");
			String aid = "";
			// These defaults reach the snapshot when a lookup fails; for example apkVersion stays
			// -1 if the package lookup throws.
			int osVersion = -1;
			int apkVersion = -1;
			String apkVersionName = "";
			String osVersionName = "";
			int otaVersion = -1;
			int screenWidth = 0;
			String memoryTotal = "";
			int screenHeight = 0;
			float screenSize = 0;
			try {
				// Same logic and same "aid" key as DeviceIds.getAndroidId, so both return the same
				// id.
				aid = PrefCache.get("aid", "");
				if (TextUtils.isEmpty(aid)) {
					aid = Settings.Secure.getString(AppContext.getAppContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
					if (TextUtils.isEmpty(aid)) {
						aid = UUID.randomUUID().toString();
					}
					PrefCache.put("aid", aid);
				}
				// Shares a try block with the id lookup, so an exception there leaves osVersion at
				// -1.
				osVersion = Build.VERSION.SDK_INT;
				TelephonyManager tm = (TelephonyManager) AppContext.getAppContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				WifiManager wifiManager = (WifiManager) AppContext.getAppContext().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				
			} catch (Exception e) {
					
			}
			osVersionName = Build.VERSION.RELEASE;
			try {
				PackageInfo pi = AppContext.getAppContext().getPackageManager().getPackageInfo(
						AppContext.getAppContext().getPackageName(), 0);
				if (pi != null) {
					apkVersion = pi.versionCode;
					apkVersionName = pi.versionName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) AppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE);
			
			wm.getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
			// Worked example: 1080 px at xdpi 400 gives 2.7 in, and 2340 px at ydpi 400 gives 5.85
			// in. sqrt(7.29 + 34.2225) ≈ 6.44, which rounds to 6.
			float width = dm.widthPixels / dm.xdpi;
			float height = dm.heightPixels / dm.ydpi;
			screenSize = Math.round(Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)));
			FileInputStream fis = null;
			BufferedReader br = null;
			try {
				fis = new FileInputStream("/proc/meminfo");
				br = new BufferedReader(new InputStreamReader(fis));
				// Only the first line is read; in /proc/meminfo that is MemTotal, so "MemTotal:
				// 3809324 kB" yields "3809324 kB".
				String line = br.readLine();
				if (!TextUtils.isEmpty(line)) {
					String[] arr = line.split(":");
					memoryTotal = (arr.length > 1 && !TextUtils.isEmpty(arr[1])) ? arr[1].trim() : "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the reader also closes the FileInputStream it wraps.
					if (br != null) {
						br.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
			// Read through reflection; each value is null when the lookup fails.
			String productBrand=SystemPropertyReader.get("ro.product.brand");
			String productName=SystemPropertyReader.get("ro.product.name");
			String productModel=SystemPropertyReader.get("ro.product.model");
			
			info.setAndroidId(aid);
			info.setAndroidAdid("");
			info.setOsVersion(osVersion);
			info.setOsVersionName(osVersionName);
			info.setApkVersion(apkVersion);
			info.setApkVersionName(apkVersionName);
			info.setOtaVersion(otaVersion);
			info.setScreenWidth(screenWidth);
			info.setScreenHeight(screenHeight);
			info.setScreenSize(screenSize);
			info.setMemoryTotal(memoryTotal);
			info.setKernelVersion("");
			info.setProductBrand(productBrand);
			info.setProductName(productName);
			info.setProductModel(productModel);
			info.setScreenResolution(screenWidth+"x"+screenHeight);
		
			// Runs before the constructor notifies the listener; if saving throws, the exception
			// is rethrown and the constructor still delivers the filled info.
			AppUtils.saveObject(context, "device_info", info);
		} catch (Exception e) {
			throw e;
		}
	}

	
	private void initInfo() {
		info = new DeviceInfo();
	}

	private void notifyListener(DeviceInfo info) {
		if (listener != null) {
			listener.onCollected(info);
		}
	}
	
	public DeviceInfo getInfo(){
		return info;
	}

}
