/*
 * Looks up android.os.SystemProperties methods by reflection once, in the static initializer, and
 * exposes only the one-argument string get. If that lookup fails, the exception is printed and get
 * returns null for every key. Invoking the still-null Method then throws inside get's try block.
 */
package com.tallatix.av.weplate.device;

import java.lang.reflect.Method;

public class SystemPropertyReader {
	private static Method getMethod;
	private static Method getWithDefaultMethod;
	private static Method getIntMethod;
	private static Method getLongMethod;
	private static Method getBooleanMethod;
	private static Method setMethod;

	static {
		try {
			initMethods();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the property value as the platform reports it, or null on any reflection error.
	 */
	public static String get(String key) {
		try {
			return (String)getMethod.invoke(null, new Object[] { key });
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * get is resolved first, so a later failure for getInt, getLong, getBoolean or set still
	 * leaves get usable. setAccessible lets each found method be invoked from outside its class.
	 */
	private static void initMethods() throws Exception {
		Class<?> c = Class.forName("android.os.SystemProperties");
		getMethod = c.getDeclaredMethod("get", new Class<?>[] { String.class });
		getMethod.setAccessible(true);
		getWithDefaultMethod = c.getDeclaredMethod("get", new Class<?>[] { String.class, String.class });
		getWithDefaultMethod.setAccessible(true);
		getIntMethod = c.getDeclaredMethod("getInt", new Class[] { String.class, Integer.TYPE });
		getIntMethod.setAccessible(true);
		getLongMethod = c.getDeclaredMethod("getLong", new Class[] { String.class, Long.TYPE });
		getLongMethod.setAccessible(true);
		getBooleanMethod = c.getDeclaredMethod("getBoolean", new Class[] { String.class, Boolean.TYPE });
		getBooleanMethod.setAccessible(true);
		setMethod = c.getDeclaredMethod("set", new Class<?>[] { String.class, String.class });
		setMethod.setAccessible(true);
	}
}
