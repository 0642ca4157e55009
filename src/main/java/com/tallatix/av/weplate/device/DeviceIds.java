/*
 * Static helpers that return a device id, a stored advertising id and the current network kind.
 * They read PrefCache or system services and catch errors instead of throwing.
 */
package com.tallatix.av.weplate.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.AppContext;
import app.util.Logger;
import app.util.PrefCache;

import java.util.UUID;

public class DeviceIds {

	/**
	 * Uses the id cached under "aid" when present. Otherwise it reads Settings.Secure.ANDROID_ID,
	 * falls back to a random UUID when that is empty, and stores the result so later calls return
	 * the same value. A null context returns null, although the lookup itself uses AppContext. An
	 * exception returns whatever value was read so far.
	 */
	public static String getAndroidId(Context context) {
		if (null == context) {
			return null;
		}
		String aid = null;
		try {
			aid = PrefCache.get("aid", "");
			if (TextUtils.isEmpty(aid)) {
				aid = Settings.Secure.getString(AppContext.getAppContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (TextUtils.isEmpty(aid)) {
					aid = UUID.randomUUID().toString();
				}
				PrefCache.put("aid", aid);
			}
		} catch (Exception e) {
		}
		return aid;
	}

	/**
	 * Returns the value stored under "gaId", or the empty default when none is stored; the context
	 * argument is not used.
	 */
	public static String getAdId(Context context) {
		String gaId = null;
		try {
			gaId = PrefCache.get("gaId", "");
		} catch (Exception e) {
			Logger.logDebug("get device info, get adId error :" + e);
		}
		return gaId;
	}

	/**
	 * Returns "WIFI" on Wi-Fi, "UNKNOW" on mobile data or when a lookup throws, and "UNAVAILABLE"
	 * when there is no active network.
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager connectMgr =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager mTelephonyManager =
						(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return "UNKNOW";
			} else {
				return "UNAVAILABLE";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "UNKNOW";
	}
}
