/*
 * Declares start, pause and isPlaying for a player, plus setters for completion and state
 * listeners.
 */
package com.tallatix.av.weplate.engine.player;

import app.player.instance.Player;

/**
 * 播放器控制接口
 */
public interface PlaybackControl {
	void start();

	boolean isPlaying();

	void pause();

	void setOnCompleteListener(final Player.CompletionListener listener);

	void setOnStateChangeListener(final Player.StateListener listener);
}
