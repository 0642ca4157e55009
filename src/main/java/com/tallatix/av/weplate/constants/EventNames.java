/*
 * Holds event names and parameter strings as public static fields, so every caller uses one
 * spelling for each.
 */
package com.tallatix.av.weplate.constants;

/**
 * 事件命名
 */
public class EventNames {
	/**
	 * Event names mix styles, such as Photo_Clip_DONE and TemplatePreview, so pass these fields
	 * rather than retyping the strings.
	 */
	public static String interstitialAd = "InterstitialAd";
	public static String resourceDownload = "ResourceDownload";
	public static String photoClipInit = "Photo_Clip_init";
	public static String photoClipDone = "Photo_Clip_DONE";
	public static String templatePreview = "TemplatePreview";
	public static String videoComposition = "VideoComposition";
	
	public static String status = "statu";
	public static String exception = "exception";
	public static String local = "local";
	
	public static String templateName = "template_name";
	
	public static String success = "success";
	public static String fail = "fail";
	public static String cancel = "cancel";
	
}
