/*
 * Shows GL output in a TextureView while all GL work runs on a separate RenderThread. When the
 * texture becomes available, a render thread is started; its start task binds a window surface,
 * runs one-time init, reports the size and schedules a frame on that thread's Choreographer.
 * doFrame then calls renderFrame, which makes the context current, asks the subclass to draw,
 * swaps, and schedules the next frame unless autoRender is set. Tasks queued before the thread
 * exists wait in pendingTasks and are handed over once it starts, and destroying the texture quits
 * the thread and waits for it.
 */
package com.garlenia.libvideo.cut.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;

import app.util.Logger;

import java.util.ArrayDeque;
import java.util.Queue;

public class GLRenderView extends TextureView implements
	TextureView.SurfaceTextureListener, Choreographer.FrameCallback {
	private RenderThread renderThread;
	private boolean surfaceReady;
	/**
	 * Holds tasks from queueEvent while renderThread is null; guarded by its own monitor and
	 * drained by startRenderThread.
	 */
	private Queue<Runnable> pendingTasks = new ArrayDeque<>();
	/**
	 * When false, every successful frame schedules the next one; when true, frames come only from
	 * onSurfaceReady or explicit renderFrame calls.
	 */
	protected boolean autoRender = false;

	public GLRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	private void initListener() {
		setSurfaceTextureListener(this);
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int w, final int h) {
		Logger.i("GLRenderView", "surfaceCreated");
		final Surface surface = new Surface(surfaceTexture);
		// The start task runs on the render thread once its looper is prepared, so surface setup
		// and the first size report happen there.
		startRenderThread("fd media player", new Runnable() {
			@Override
			public void run() {
				onSurfaceReady(surface, w, h);
				onSurfaceTextureSizeChanged(surfaceTexture, w, h);
			}
		});
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		Logger.i("GLRenderView", "surfaceDestroyed");
		// quitSafely lets queued messages run before the looper stops, and join waits until
		// RenderThread.run has released the EGL surface and context.
		renderThread.quitSafely();
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		renderThread = null;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
		Logger.i("GLRenderView", "surfaceChanged:" + w + "," + h);
		Surface surface = new Surface(surfaceTexture);
		onSurfaceChanged(surface, w, h);
		surface.release();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}

	private void startRenderThread(String name, Runnable runnable) {
		this.renderThread = new RenderThread(name);
		renderThread.setStartTask(runnable);
		renderThread.start();
		// run the tasks queued before the render thread existed
		synchronized (pendingTasks) {
			if (!pendingTasks.isEmpty()) {
				for (Runnable pendingTask : pendingTasks) {
					renderThread.post(pendingTask);
				}
				pendingTasks.clear();
			}
		}
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		this.renderFrame(false);
	}

	private void detachFrameCallback() {
		this.renderThread.removeFrameCallback(this);
	}

	public void queueEvent(Runnable runnable) {
		RenderThread renderThread = this.renderThread;
		// The field is read once so the null check and the post use the same instance.
		if (renderThread == null) {
			synchronized (pendingTasks) {
				pendingTasks.add(runnable);
			}
		} else {
			renderThread.post(runnable);
		}
	}

	public void renderFrame(boolean force) {
		// If drawFrame returns false, the swap and rescheduling are skipped, so a non-autoRender
		// loop stops until a frame is posted again.
		renderThread.makeCurrent();
		if (this.drawFrame(force)) {
			renderThread.swapBuffers();
			if (!autoRender) {
				postFrame();
			}
		} else {
			Log.e("GLRenderView", "renderFrame: false");
		}
	}

	protected boolean drawFrame(boolean force) {
		return false;
	}

	protected void onSurfaceReady(Surface surface, int w, int h) {
		// Drops any pending frame callback before binding the new window surface; surfaceReady
		// makes onSurfaceInit run once per view, even when the surface is recreated.
		detachFrameCallback();
		renderThread.createSurface(surface);
		if (!surfaceReady) {
			surfaceReady = true;
			onSurfaceInit();
		}
		postFrame();
	}

	protected void onSurfaceInit() {

	}

	public void onSurfaceChanged(Surface surface, int w, int h) {

	}

	protected void postFrame() {
		// RenderThread removes this callback before posting it, so repeated calls leave at most
		// one pending frame.
		renderThread.postFrameCallback(this);
	}
}
