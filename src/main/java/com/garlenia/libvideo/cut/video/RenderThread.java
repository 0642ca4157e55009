/*
 * A HandlerThread that owns one EGL context and window surface for GLRenderView. run creates the
 * EglCore on this thread before the looper starts, and onLooperPrepared takes this thread's
 * Choreographer and runs the start task. After the looper quits, run releases the surface and
 * context.
 */
package com.garlenia.libvideo.cut.video;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.Surface;

import media.core.engine.render.egl.EglCore;

class RenderThread extends HandlerThread {

	private Choreographer choreographer;
	private EGLSurface eglSurface;
	private EglCore eglCore;
	private Runnable startTask;
	/**
	 * Created lazily on the first post; post is synchronized so concurrent first posts make a
	 * single handler.
	 */
	private Handler handler;

	public RenderThread(String name) {
		super(name);
	}

	public void setStartTask(Runnable startTask) {
		this.startTask = startTask;
	}

	public void makeCurrent() {
		eglCore.makeCurrent(eglSurface);
	}

	synchronized void post(Runnable r) {
		if (handler == null) {
			handler = new Handler(getLooper());
		}
		handler.post(r);
	}

	public void createSurface(Surface surface) {
		this.eglSurface = eglCore.createWindowSurface(surface);
		eglCore.makeCurrent(eglSurface);
	}

	void postFrameCallback(Choreographer.FrameCallback callback) {
		// Removing first keeps one callback from being registered twice.
		removeFrameCallback(callback);
		choreographer.postFrameCallback(callback);
	}


	void removeFrameCallback(Choreographer.FrameCallback callback) {
		this.choreographer.removeFrameCallback(callback);
	}

	public void swapBuffers() {
		this.eglCore.swapBuffers(eglSurface);
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		choreographer = Choreographer.getInstance();
		startTask.run();
	}

	@Override
	public void run() {
		eglCore = EglCore.create(getName());
		super.run();
		eglCore.releaseSurface(eglSurface);
		eglCore.release();
		startTask = null;
	}
}
