/*
 * Serializable holder for a device snapshot, which DeviceInfoCollector fills through the setters
 * and saves under "device_info". Getters exist only for OS version, brand, model and resolution.
 * The other fields are read through toString, which writes one "name:value" line per field.
 */
package com.tallatix.av.weplate.device;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	/**
	 * Java serialization checks this id when reading a saved object, so changing it makes earlier
	 * saved snapshots unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String userAgent;

	
	private String androidId;
	private String androidAdid;
	/**
	 * The collector sets this from Build.VERSION.SDK_INT, the API level, and leaves it at -1 when
	 * the id lookup before it throws.
	 */
	private int osVersion;
	private String osVersionName;
	private String kernelVersion;
	/**
	 * The package versionCode, or -1 when the package lookup fails.
	 */
	private int apkVersion;
	private String apkVersionName;
	private int otaVersion;


	private int screenWidth;
	private int screenHeight;
	/**
	 * Diagonal in inches, rounded to a whole number by the collector.
	 */
	private float screenSize;
	/**
	 * The text after the colon on the first line of /proc/meminfo, units included, such as
	 * "3809324 kB".
	 */
	private String memoryTotal;

	private String productBrand;
	private String productName;
	private String productModel;
	/**
	 * Width and height in pixels joined by "x", such as "1080x2340".
	 */
	private String screenResolution;
	
	
	

	public int getOsVersion() {
		return osVersion;
	}
	
	public String getProductBrand() {
		return productBrand;
	}
	
	public String getProductModel() {
		return productModel;
	}
	
	public String getScreenResolution() {
		return screenResolution;
	}

	public void setAndroidAdid(String androidAdid) {
		this.androidAdid = androidAdid;
	}



	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setApkVersion(int apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setApkVersionName(String apkVersionName) {
		this.apkVersionName = apkVersionName;
	}

	public void setKernelVersion(String kernelVersion) {
		this.kernelVersion = kernelVersion;
	}

	public void setMemoryTotal(String memoryTotal) {
		this.memoryTotal = memoryTotal;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public void setOsVersionName(String osVersionName) {
		this.osVersionName = osVersionName;
	}

	public void setOtaVersion(int otaVersion) {
		this.otaVersion = otaVersion;
	}



	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}


	public void setScreenSize(float screenSize) {
		this.screenSize = screenSize;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * screenResolution is left out of this output, and the last line also ends with a newline.
	 */
	@Override
	public String toString() {
		
		return "userAgent:" + userAgent+"\n"+
				"androidId:" + androidId+"\n"+
				"androidAdid:" + androidAdid+"\n"+
				"osVersion:" + osVersion+"\n"+
				"osVersionName:" + osVersionName+"\n"+
				"kernelVersion:" + kernelVersion+"\n"+
				"apkVersion:" + apkVersion+"\n"+
				"apkVersionName:" + apkVersionName+"\n"+
				"otaVersion:" + otaVersion+"\n"+
				"screenWidth:" + screenWidth+"\n"+
				"screenHeight:" + screenHeight+"\n"+
				"screenSize:" + screenSize+"\n"+
				"memoryTotal:" + memoryTotal+"\n"+
				"productBrand:" + productBrand+"\n"+
				"productName:" + productName+"\n"+
				"productModel:" + productModel+"\n";
	}
}
