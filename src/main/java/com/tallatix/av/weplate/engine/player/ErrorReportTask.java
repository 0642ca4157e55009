/*
 * Reports a template playback failure as a Runnable: it shows the template_broken string as a
 * toast, then hands the throwable to the callback's onError.
 */
package com.tallatix.av.weplate.engine.player;

import android.app.Application;

import com.tallatix.av.weplate.app.StringIds;
import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.manager.ProcessCallback;
import com.tallatix.av.weplate.util.ToastUtils;

/**
 * 播放器异常回调
 */
class ErrorReportTask implements Runnable {
	final WpPlayer player;
	final ProcessCallback callback;
	final Throwable error;
	
	ErrorReportTask(WpPlayer wp, ProcessCallback cb, Throwable err) {
		this.player = wp;
		this.callback = cb;
		this.error = err;
	}
	
	@Override
	public void run() {
		Application app = WeplateApplication.app;
		// Both steps are guarded, so a null app or a null callback skips only that step.
		if (app != null) ToastUtils.showToastResource(app, StringIds.template_broken);
		if (callback != null) callback.onError(error);

	}
}
