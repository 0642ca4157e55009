/*
 * Releases and then clears the player's media controller when one exists, then calls the
 * callback's onFinish with false, even when there is no controller.
 */
package com.tallatix.av.weplate.engine.player;

import com.tallatix.av.weplate.manager.ProcessCallback;

/**
 * 释放播放器资源
 */
class ReleaseTask implements Runnable {
	final WpPlayer player;
	final ProcessCallback callback;
	
	ReleaseTask(WpPlayer wp, ProcessCallback cb) {
		this.player = wp;
		this.callback = cb;
	}
	
	@Override
	public void run() {
		if (player.mediaController != null) {
			player.mediaController.release();
			player.mediaController.clear();
		}
		
		if (callback != null) callback.onFinish(false);
	}
}
