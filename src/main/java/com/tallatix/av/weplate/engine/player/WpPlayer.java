package com.tallatix.av.weplate.engine.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;

import app.player.instance.Player;
import app.player.instance.Playlist;
import app.thread.Task;

import com.garlenia.libvideo.cut.video.GLRenderView;
import com.tallatix.av.weplate.manager.ProcessCallback;
import com.tallatix.av.weplate.model.WorkProject;

import media.core.engine.render.egl.EglCore;

/**
 * Previews a project: builds its playlist, plays it in a loop on the render thread and shows the
 * position in the media controller. Errors and the release are told to the callback given to
 * playMedia, on the UI thread.
 */
public class WpPlayer extends GLRenderView implements PlaybackControl {
    // the name of the Player's instance activation thread
    private static final String ACTIVATION_THREAD = "asyncInstanceStarter";

    FdMediaPlayerController mediaController;
    private Player player;
    private ProcessCallback callback;
    private Player.CompletionListener completionListener;
    private Player.StateListener stateListener;
    private volatile int viewWidth;
    private volatile int viewHeight;

    public WpPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives every player's activation thread an EGL context of its own while it runs, so pictures
     * can be uploaded into textures there.
     */
    public static void initActivationThread() {
        if (Task.forName(ACTIVATION_THREAD) != null) {
            return;
        }
        new Task(ACTIVATION_THREAD) {
            private final ThreadLocal<EglCore> core = new ThreadLocal<>();

            @Override
            public void onStart() {
                EglCore eglCore = EglCore.create(ACTIVATION_THREAD);
                eglCore.makeCurrent(null);
                core.set(eglCore);
            }

            @Override
            public void onStop() {
                EglCore eglCore = core.get();
                if (eglCore != null) {
                    eglCore.release();
                    core.remove();
                }
            }
        };
    }

    private Player obtainPlayer() {
        if (player == null || player.isStopped()) {
            player = Player.create();
            player.setCompletionListener(completionListener);
            player.setStateListener(stateListener);
        }
        return player;
    }

    /**
     * Shows the controller over this view and lets it drive playback.
     */
    public void setMediaController(FdMediaPlayerController controller) {
        if (mediaController != null) {
            mediaController.release();
        }
        mediaController = controller;
        controller.setPlayer(this);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controller, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Builds the project's playlist on the render thread and plays it in a loop, starting at once
     * when autoPlay. The callback hears onFinish(true) once it plays, or onError.
     */
    public void playMedia(WorkProject project, boolean autoPlay, ProcessCallback callback) {
        this.callback = callback;
        final Player p = obtainPlayer();
        queueEvent(() -> {
            try {
                Playlist playlist = new PlaylistGenerator().createPlaylist(project, viewWidth, viewHeight);
                p.setPlaylist(playlist);
                p.setViewport(0, 0, viewWidth, viewHeight);
                if (autoPlay) {
                    p.resume();
                }
                post(() -> {
                    if (mediaController != null) {
                        mediaController.hideCover();
                    }
                    if (callback != null) {
                        callback.onFinish(true);
                    }
                });
            } catch (Exception e) {
                post(new ErrorReportTask(this, callback, e));
            }
        });
    }

    @Override
    public void onSurfaceChanged(Surface surface, int w, int h) {
        viewWidth = w;
        viewHeight = h;
        Player p = player;
        if (p != null) {
            queueEvent(() -> p.setViewport(0, 0, w, h));
        }
    }

    /**
     * Renders the frame at the current position and shows the position; the frame loop ends once
     * the player is released.
     */
    @Override
    protected boolean drawFrame(boolean force) {
        Player p = player;
        if (p == null || p.isStopped()) {
            return false;
        }
        p.tick(force);
        final long position = p.getPosition();
        final long duration = p.getDuration();
        if (duration > 0) {
            post(() -> {
                if (mediaController != null) {
                    mediaController.updateProgress(position, duration);
                }
            });
        }
        return true;
    }

    @Override
    public void start() {
        Player p = obtainPlayer();
        queueEvent(p::resume);
    }

    @Override
    public boolean isPlaying() {
        Player p = player;
        return p != null && !p.isStopped() && !p.isPaused();
    }

    @Override
    public void pause() {
        Player p = player;
        if (p != null) {
            queueEvent(p::pause);
        }
    }

    /**
     * Stops the player on the render thread, then releases the controller and tells the callback.
     */
    public void release() {
        final Player p = player;
        player = null;
        queueEvent(() -> {
            if (p != null && !p.isStopped()) {
                p.stop();
            }
            post(new ReleaseTask(this, callback));
        });
    }

    @Override
    public void setOnCompleteListener(Player.CompletionListener listener) {
        completionListener = listener;
        if (player != null) {
            player.setCompletionListener(listener);
        }
    }

    @Override
    public void setOnStateChangeListener(Player.StateListener listener) {
        stateListener = listener;
        if (player != null) {
            player.setStateListener(listener);
        }
    }
}
