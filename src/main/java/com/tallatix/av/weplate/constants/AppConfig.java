package com.tallatix.av.weplate.constants;

import android.os.Environment;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.bean.TemplateBean;

import java.io.File;

import com.brimerex.video.editor.mvmaker.R;

/**
 * 应用常量
 */
public class AppConfig {
	/** 应用名称 */
	final public static String appName = App.getInstance().getResources().getString(R.string.app_name);
	
	/** 固定路径: 模板资源存放路径 */
	public static String templateDir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ File.separator + "Template" + File.separator;
	
	/** 固定路径: 作品存放路径 */
	public static String worksDir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+ File.separator + "Works" + File.separator;
	
	/** Set when the template categories are refreshed; Home reloads them on its next resume. */
	public static boolean reloadTemplateCategories = false;
	
	/**
	 * A plain mutable static starting at zero; nothing in this class changes it.
	 */
	public static int clipEditCount = 0;
	
	/**
	 * Null until assigned, because nothing in this class sets it, so readers must handle null.
	 */
	public static TemplateBean currentTemplate;
	
}
