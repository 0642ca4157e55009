/*
 * Drives playback of a playlist of clips, drawing one frame per tick call. Each frame applies any
 * pending seek, turns the clock's time into a play position, drops instances that have ended,
 * activates queued entries inside the preload window on a worker thread and waits for those whose
 * start has been reached. It then draws the active instances in zOrder, with effects, overlays and
 * transitions, onto the viewport. Times are clock units counted from baseSample; seekOffset and
 * the cursor's entries shift the playlist timeline into that frame. Offscreen targets come from
 * one shared pool, and a frame handed to an effect step is recycled or destroyed by that step.
 */
package app.player.instance;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.util.Log;

import app.video.core.effects.Compositor;
import app.video.core.effects.Effect;
import app.video.core.effects.EffectFactory;
import app.video.core.effects.Layer;
import app.video.core.effects.Transition;
import app.video.core.effects.TransitionFactory;
import app.video.core.player.gl.RenderTarget;
import app.video.core.player.gl.TextureTracker;
import app.thread.WorkerThread;
import app.util.Logger;

import com.garlenia.libvideo.cut.video.DefaultAudioOutput;
import com.garlenia.libvideo.cut.video.audio.AudioOutput;
import com.garlenia.libvideo.cut.video.audio.render.AudioRenderer;
import com.garlenia.libvideo.cut.video.media.BitmapInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plays a {@link Playlist} frame by frame.
 */
@SuppressLint("DefaultLocale")
public class Player {
    private CompletionListener completionListener;
    private StateListener stateListener;
    /**
     * Editor overlay effects, built once from the playlist's overlay links on the first
     * refreshPlaylist call and applied in list order to every frame of a clip with effects
     * enabled.
     */
    private List<Layer> overlayEffects = new ArrayList<>();
    /**
     * Transitions between clips; refreshPlaylist releases and rebuilds this list from the
     * playlist's transition links on every rendered frame.
     */
    private List<Transition> sceneEffects = new ArrayList<>();

    /**
     * Null until setViewport is called; renderFrame draws nothing before then.
     */
    private Rect viewport;
    /**
     * Compositor that draws each finished instance frame into the screen pass; refreshPlaylist
     * creates it lazily with a y scale of -1.
     */
    private Layer overlayRenderer;
    // track references to all created textures to not leak them
    private RenderTarget.Pool targetPool = new RenderTarget.Pool();
    // thread used for instance activation
    private WorkerThread instanceThread = new WorkerThread("asyncInstanceStarter");
    private List<Clip.Link> overlayLinks;
    private List<Clip.Link> transitionLinks;
    /**
     * Trails seekRequestCount while a seek is pending; handleSeek sets it equal when it applies
     * seekTarget.
     */
    private int appliedSeekCount;
    private Effect currentEffect;
    private Clip.Link currentEffectLink;
    private FrameClock frameClock = new FrameClock();
    private boolean stopped = false;
    private final float[] clearColor = {0, 0, 0, 0};
    private PlaylistCursor playlistCursor;
    /**
     * Starts true, so the first resume call resumes the time mapper and turns on preloading.
     */
    private boolean paused = true;
    private Ratio speed = new Ratio(1, 1);
    private int seekRequestCount = 0;
    private long seekTarget = 0;
    private AudioOutput source;
    // when player resumed with playlist, this offset puts playback position to 0.
    private long baseSample = 0;
    /**
     * Seek target in clock units; nextEntry subtracts it from every entry and getPosition adds it
     * back, so after a seek the playlist time seekTarget lines up with play position 0.
     */
    private long seekOffset = 0;
    /**
     * Instances whose frames are drawn; replaced each frame by the pruned list from
     * selectInstances. An instance is added before its activation on the worker thread has
     * finished.
     */
    private ArrayList<PlaybackInstance> activeInstances = new ArrayList<>();
    /**
     * Ascending zOrder, so clips with a lower zOrder are drawn to the screen first.
     */
    private final Comparator<PlaybackInstance> instanceOrder = (a, b) -> a.config.zOrder - b.config.zOrder;

    private Renderer renderer;
    private final TimeMapper timeMapper;

    public Player(AudioOutput source) {
        this(source, null);
    }

    /**
     * Pooled targets go back to the pool and all others are destroyed; the frame must not be used
     * afterwards.
     */
    private void releaseFrame(RenderTarget frame) {
        if (frame.pooled) {
            targetPool.recycle(frame);
        } else {
            frame.destroy();
        }

    }

    /**
     * The renderer is halted and released before the instances are deactivated, and is cleared and
     * restarted only after every instance has been dropped.
     */
    private void resetPlayback() {
        Logger.debug("Player", "------ starting reset -------");
        if (renderer != null) {
            renderer.halt();
            renderer.release();
        }

        deactivateAll();

        if (renderer != null) {
            renderer.clear();
            renderer.start();
        }
    }

    private void activateEntry(PlaylistCursor.QueueEntry entry, long playPos) {
        Clip clip = entry.clip;
        long startSample = entry.startSample;
        long endSample = entry.endSample;
        long mediaStartUs = entry.startTimeUs;

        Logger.debug("Player", String.format("queue activate %s: pts:%d->%d(samples) mts:%d(us)", clip.getLabel(), startSample, endSample, mediaStartUs));

        // Example: entry start 1_000_000, playPos 1_400_000. The start moves to 1_400_000 and the
        // media start advances by the mapped, timeline-scaled 400_000.
        if (startSample < playPos) {
            // trim instance if we are seek into the middle of it or during transition
            Log.w("Player", String.format("Trimming instance start to playPos: start:%d playPos:%d", startSample, playPos));
            long diff = playPos - startSample;
            startSample += diff;
            mediaStartUs += timeMapper.map(clip.timeline.scale(diff));
        }

        // Adding baseSample gives the bounds that toInstanceTime and selectInstances compare with
        // playPos + baseSample; startSample here is the possibly trimmed start.
        PlaybackInstance instance = clip.factory.create(clip, timeMapper, renderer, mediaStartUs, startSample + baseSample, endSample + baseSample, targetPool);
        // The instance joins activeInstances at once while activate runs on the worker thread;
        // updateInstances waits for it only after its first sample is reached.
        startInstance(instance);
        activeInstances.add(instance);
    }

    private void startInstance(PlaybackInstance instance) {
        instanceThread.post(instance::activate);
    }

    /**
     * playPos and preloadEnd are in the entries' frame, counted from the play position; entries
     * starting past preloadEnd, plus any transition lead, are left for later frames.
     */
    private void updateInstances(long playPos, long preloadEnd) {
        // Drops finished instances first, so new entries are added to the pruned list. Instances
        // count their samples from baseSample on (activateEntry), entries from the play position.
        activeInstances = selectInstances(playPos + baseSample);

        PlaylistCursor.QueueEntry nextEntry;
        // Extra preload distance for an entry that a transition leads into: half the transition's
        // duration in clock units, letting that entry start this much beyond preloadEnd.
        long transitionPrePos = 0;
        while (true) {
            if ((nextEntry = nextEntry()) != null) {

                for (Transition transition : sceneEffects) {
                    if (nextEntry.clip == transition.link.toClip) {
                        transitionPrePos = timeMapper.toClock(transition.link.duration / 2);
                        break;
                    }
                }
                Logger.debug("Player", "transitionPrePos = " + transitionPrePos);

                // The cursor is not advanced on this path, so the same entry is offered again on
                // later frames until the preload window reaches it.
                if (nextEntry.startSample > (preloadEnd + transitionPrePos)) {
                    // this and following instances are beyond preload range
                    break;
                }

                // Entries that ended before the play position, such as ones passed over by a seek,
                // get no instance but still advance the cursor.
                if (nextEntry.endSample >= playPos) {
                    activateEntry(nextEntry, playPos);
                }

                playlistCursor.advance();
            } else
                break;

        }

        PlaybackInstance instance;
        // Blocks the render thread on each instance whose first sample has been reached, until it
        // is activated or deactivated; instances still ahead keep activating in the background.
        for (int i = 0; i < activeInstances.size(); i++) {
            instance = activeInstances.get(i);
            long mediaTime = instance.toInstanceTime(playPos + baseSample);
            if (mediaTime >= 0) {
                // driver instance triggers wait, wait before rendering to avoid dropped frames
                instance.awaitActivation();
            } else {
                // allow instance to fly towards us
                continue;
            }
        }
    }

    // blends the frame with the other clip of the first active transition involving it; the other
    // clip is drawn at its own media time for the instance play position playPos
    private RenderTarget applyTransitions(long position, long playPos, PlaybackInstance under, RenderTarget frame) {
        for (Transition transition : sceneEffects) {
            // transition layer duration is absolute to transitioned clips.
            long offset = position - transition.getStart();

            // A duration of 0 means no end. Example: start 5_000_000 and duration 1_000_000 let
            // positions 5_000_000 through 6_000_000 inclusive qualify.
            if (offset < 0 || (transition.getDuration() != 0 && offset > transition.getDuration())) {
                continue;
            }
            PlaybackInstance from = findInstance(transition.link.fromClip);
            PlaybackInstance to = findInstance(transition.link.toClip);

            // Both clips of the transition must have active instances, and one of them must be the
            // instance now being drawn.
            if (from == null || to == null || (from != under && to != under)) {
                continue;
            }

            RenderTarget fromTexture;
            RenderTarget toTexture;
            // The other clip is drawn at its own media time for playPos; the from side becomes the
            // input frame and the to side the effect's second texture.
            if (from == under) {
                toTexture = to.drawFrame(to.mediaStartTimeUs + to.toMediaTime(playPos), viewport.width(), viewport.height());
                fromTexture = frame;
            } else {
                fromTexture = from.drawFrame(from.mediaStartTimeUs + from.toMediaTime(playPos), viewport.width(), viewport.height());
                toTexture = frame;
            }
            // When the other clip has no frame yet, the frame is returned unchanged and no later
            // transition is tried.
            if (fromTexture == null || toTexture == null) {
                // nothing to apply transition to
                break;
            }

            // applyOverlay consumes fromTexture and returns a new target, so only toTexture is
            // left to release here.
            frame = applyOverlay(transition, fromTexture, position, toTexture.getTexture());

            // cleanup target texture
            releaseFrame(toTexture);
            // At most one transition is applied to each instance frame.
            break;
        }

        return frame;
    }

    private void notifyComplete() {
        CompletionListener listener = completionListener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    // build overlay, transition and current effects from the playlist
    private void refreshPlaylist() {
        if (overlayRenderer == null) {
            overlayRenderer = Compositor.create(false);
            overlayRenderer.setScale(1.0F, -1.0F);
        }

        // Overlay effects are built only on the first call and are then kept even if the
        // playlist's overlay links change.
        if (overlayLinks == null) {
            overlayLinks = playlistCursor.playlist.overlayLinks;
            for (Clip.Link link : overlayLinks) {
                Effect effect;
                if (link.effectConfig != null) {
                    effect = EffectFactory.create(link.effectType, link.effectConfig);
                } else if (link.transitionConfig != null) {
                    effect = TransitionFactory.create(link.transitionType, link.transitionConfig);
                } else {
                    effect = Effect.create(link.effectType);
                }
                effect.setStart(link.start);
                effect.setDuration(link.duration);
                overlayEffects.add(effect);
            }
        }

        // Transitions are rebuilt on every call: old ones released, new ones started at their from
        // clip's startOffset with the link's duration.
        transitionLinks = playlistCursor.playlist.transitionLinks;
        for (Transition transition : sceneEffects) {
            transition.release();
        }
        sceneEffects.clear();
        for (Clip.Link link : transitionLinks) {
            Transition effect = Transition.create(link);
            effect.setStart(link.fromClip.startOffset);
            effect.setDuration(link.duration);
            sceneEffects.add(effect);
        }

        // The current effect is recreated only when the effect link changes identity, and released
        // when the playlist has none.
        Clip.Link link = playlistCursor.playlist.getEffectLink();
        if (link == null) {
            if (currentEffectLink != null) {
                currentEffectLink = null;
                currentEffect.release();
                currentEffect = null;
            }
        } else if (link != currentEffectLink) {
            currentEffectLink = link;
            if (currentEffect != null) {
                currentEffect.release();
            }
            if (link.effectConfig != null) {
                currentEffect = EffectFactory.create(link.effectType, link.effectConfig);
            } else if (link.transitionConfig != null) {
                currentEffect = TransitionFactory.create(link.transitionType, link.transitionConfig);
            } else {
                currentEffect = Effect.create(link.effectType);
            }
            currentEffect.setStart(link.start);
            currentEffect.setDuration(link.duration);
        }
    }

    public static Player create() {
        return new Player(new DefaultAudioOutput());
    }

    private void deactivateAll() {
        long t1 = System.nanoTime();
        // Every instance, bitmap ones included, is deactivated synchronously on the calling thread
        // before the list is emptied.
        for (int i = 0, count = activeInstances.size(); i < count; i++) {
            activeInstances.get(i).deactivate();
        }
        activeInstances.clear();
        Logger.debug("Player", String.format("deactivateAll took %dms", (System.nanoTime() - t1) / 1000000));
    }

    private void deactivateInstance(PlaybackInstance instance) {
        Logger.debug("Player", "deactivateInstance, instance:" + instance.toString());
        // Bitmap instances are deactivated on the activation worker thread; all other instances
        // are deactivated right away on the render thread.
        if (instance instanceof BitmapInstance) {
            instanceThread.post(instance::deactivate);
        } else {
            instance.deactivate();
        }
    }

    private void renderInstances(long playPos) {
        long mediaTime = timeMapper.map(playPos);
        Collections.sort(activeInstances, instanceOrder);

        // Transitions are timed by playlist position, not by playPos.
        long pos = getPosition();

        ScreenPass.begin(clearColor, viewport);

        for (PlaybackInstance instance : activeInstances) {
            // Null when the instance has not started, is not ready or has no frame; such an
            // instance adds nothing to this frame.
            RenderTarget frame = drawInstanceFrame(playPos, mediaTime, instance);
            if (frame == null) {
                continue;
            }
            long pts = instance.toMediaTime(playPos);
            if (pts < 0) {
                releaseFrame(frame);
                continue;
            }

            if (!(instance instanceof BitmapInstance)) {
                // transitions are not applied to bitmap instances
                frame = applyTransitions(pos, playPos, instance, frame);
            }

            // Each instance frame is drawn into the screen pass in zOrder and then released.
            overlayRenderer.draw(frame.getTexture(), null);
            releaseFrame(frame);
        }

        ScreenPass.end();
    }

    /**
     * Always returns true, including when nothing is drawn because there is no playlist or
     * viewport or the player is stopped.
     */
    private boolean renderFrame() {
        frameClock.update(System.currentTimeMillis());

        if (playlistCursor.playlist == null) {
            return true;
        }

        if (viewport == null) {
            return true;
        }

        if (isStopped()) {
            return true;
        }

        refreshPlaylist();

        if (renderer != null) {
            renderer.sync();
        }

        // The seek is applied before playPos is read, so a seek applied now starts this same frame
        // from the new baseSample.
        handleSeek();

        // Example: baseSample 3_000_000, now 3_500_000, speed 2/1 gives playPos = 500_000 * 2 / 1
        // = 1_000_000.
        long playPos = timeMapper.now() - baseSample;
        playPos = toPlayTime(playPos);
        Logger.debug("Player", "drawFrame: baseSample " + baseSample+" playPos "+playPos+" play pos = "+timeMapper.now());

        // Entries count from the play position; instances, like the clock and its window, count
        // from baseSample on.
        updateInstances(playPos, timeMapper.getWindow() - baseSample + getPreloadOffset());
        // Instances are rendered at playPos + baseSample because their presentation samples
        // include baseSample.
        renderInstances(playPos + baseSample);

        // end of playlist
        if (!playlistCursor.loop && getPosition() >= getDuration()) {
            // Reported on every non-looping frame whose position has reached the duration, not
            // just the first such frame.
            notifyComplete();
        }
        return true;
    }

    /**
     * Draw the frame of one instance for the given play position
     */
    private RenderTarget drawInstanceFrame(long playPos, long mediaTime, PlaybackInstance instance) {
        Logger.debug("Player", "drawInstanceFrame: " + playPos);

        // convert from timeline time to media time of the instance
        long offset = instance.toMediaTime(playPos);
        // Negative means the play position is still before the instance's first sample.
        if (offset < 0) {
            return null;
        }
        Logger.debug("Player", "playTimeInInstance: " + offset);
        long timeUs = instance.mediaStartTimeUs + offset;
        long step = instance.config.frameStep;
        if (step == 0) {
            step = 1;
        }

        // Rounds down to a multiple of frameStep; step 33_333 and timeUs 100_000 give 99_999. A
        // step of 1, used in place of 0, leaves the time unchanged.
        timeUs = timeUs / step * step;
        Logger.debug("Player", "playPos:" + playPos + ", playTimeInInstance:" + offset + ", instance.mediaStartTimeUs:" + instance.mediaStartTimeUs);

        // update gets the instance-relative time and runs before the readiness check, so an
        // instance that is not ready still has its offset and zoom refreshed.
        instance.update(offset, mediaTime);
        if (!instance.isReady()) {
            return null;
        }
        RenderTarget frame = instance.drawFrame(timeUs, viewport.width(), viewport.height());
        if (frame == null) {
            Logger.debug("Player", String.format("draw: name:%s reftime:%d mediatime:%d no frame", instance.getName(), offset, timeUs));
            return null;
        }

        // A dead texture is only logged; the frame is still used.
        if (!TextureTracker.isAlive(frame.getTexture())) {
            Logger.trace("Player", String.format("ERROR: texture:%d is dead", frame.getTexture()));
        }

        // Effects are timed by the playlist position from getPosition rather than playPos: the
        // current effect and overlays at that position, the clip's own effects relative to its
        // startOffset.
        if (instance.getConfig().effectsEnabled) {
            playPos = getPosition();
            if (currentEffect != null) {
                frame = applyOverlay(currentEffect, frame, playPos, 0);
            }

            frame = instance.applyEffects(frame, playPos - instance.config.startOffset);

            for (Layer overlay : overlayEffects) {
                frame = applyOverlay(overlay, frame, playPos, 0);
            }
        }
        return frame;
    }

    /**
     * Apply editor overlay effect to frame buffer according to its time range relative to timeline time
     * @param layer      full screen effect to draw over
     * @param input fbufffer
     * @param playPos wall time to compute offset from
     */
    private RenderTarget applyOverlay(Layer layer, RenderTarget input, long playPos, int mediaTexture) {

        // The layer must be an Effect; the cast throws ClassCastException otherwise.
        Effect effect = (Effect) layer;
        long offset = playPos - effect.getStart();
        // Same window rule as transitions, with 0 meaning no end; mediaTexture is the second
        // clip's texture for transitions and 0 for all other effects.
        if (offset < 0 || (effect.getDuration() != 0 && offset > effect.getDuration())) {
            return input;
        }

        effect.setLayer(mediaTexture);

        RenderTarget result = targetPool.obtain(input.width, input.height);
        result.bind();

        effect.setTime(playPos);
        layer.draw(input.getTexture(), new Layer.Viewport(0, 0, result.width, result.height));
        result.unbind();

        // original might be decoder's output, which shall not be destroyed
        releaseFrame(input);

        return result;
    }

    /**
     * Matches by clip identity and returns the first such instance, or null when the clip has no
     * active instance.
     */
    private PlaybackInstance findInstance(Clip clip) {
        PlaybackInstance candidate;
        for (int i = 0, count = activeInstances.size(); i < count; i++) {
            candidate = activeInstances.get(i);
            if (candidate.getConfig() == clip) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Returns the instances to keep and deactivates the rest; an instance ends once playPos passes
     * its last sample, extended by half a transition's duration when it is that transition's from
     * clip.
     */
    private ArrayList<PlaybackInstance> selectInstances(long playPos) {
        long duration = playlistCursor.playlist.getDuration();

        ArrayList<PlaybackInstance> kept = new ArrayList<>();
        PlaybackInstance instance;
        for (int i = 0; i < activeInstances.size(); i++) {

            instance = activeInstances.get(i);

            long transitionKeepPos = 0;
            for (Transition transition : sceneEffects) {
                if (transition.link.fromClip == instance.config) {
                    transitionKeepPos = timeMapper.toClock(transition.link.duration / 2);
                    break;
                }
            }

            // player loop had played it's audio and video, switch to next
            boolean needsDeactivation = playPos > instance.lastPresentationSample + transitionKeepPos;
            Logger.debug("Player", "playPos " + playPos);
            Logger.debug("Player", "instance.lastPresentationSample " + instance.lastPresentationSample);
            Logger.debug("Player", "transitionKeepPos " + transitionKeepPos);
            Logger.debug("Player", "needsDeactivation " + needsDeactivation);
            // In a non-looping playlist, an instance whose clip ends within 100_000 us of the
            // playlist end is never dropped here, so it stays active after playback reaches the
            // end.
            if (playlistCursor.playlist != null && !playlistCursor.loop && instance.config.getEnd() > duration - 100000L) {
                needsDeactivation = false;
            }

            if (needsDeactivation) {
                deactivateInstance(instance);
            } else {
                kept.add(instance);
            }
        }

        return kept;
    }

    /**
     * Get next entry from the cursor, shifted by the seek offset.
     */
    private PlaylistCursor.QueueEntry nextEntry() {

        // The cursor builds a new entry on each call, so shifting its samples here does not add up
        // across frames.
        PlaylistCursor.QueueEntry e = playlistCursor.next();
        if (e != null) {
            e.startSample -= seekOffset;
            e.endSample -= seekOffset;
        }

        return e;
    }

    /**
     * Get time to start fetching new frames relative to actual media offset
     */
    private long getPreloadOffset() {
        // Do not preload frames when paused
        long preloadOffset = paused ? 0 : 1500000L;
        // While playing, entries up to 1.5 s of playlist time past the clock window are activated
        // ahead; while paused only the window itself counts.
        return timeMapper.toClock(preloadOffset);
    }

    /* public interface */

    /**
     * pause playback
     */
    public void pause() {

        // The frame clock pauses on every call, while the time mapper and the paused flag change
        // only for a playing, unstopped player; onPause is reported either way.
        frameClock.pause();

        Logger.debug("Player", "pause");
        if (!stopped && !paused) {
            Logger.debug("Player", "pause");

            timeMapper.pause();
            paused = true;
        }
        if (stateListener != null)
            stateListener.onPause();
    }

    /**
     * Convert any clock time to internal time, excluding speed in calculation
     */
    public long toPlayTime(long sessionTime) {
        // Multiplies before dividing to keep precision: with speed 3/2, 1_000_000 becomes
        // 1_500_000.
        return sessionTime * speed.num / speed.den;
    }

    /**
     * Resume playback
     */
    public void resume() {
        Logger.debug("Player", "resume");
        // Does nothing when stopped or already playing, so onResume fires only on an actual
        // change.
        if (stopped || !paused) {
            return;
        }
        Logger.debug("Player", "resume");
        timeMapper.resume();
        paused = false;
        if (stateListener != null)
            stateListener.onResume();
    }

    /**
     * Request a seek in session timeline; it is applied when the next frame is rendered.
     */
    public void seekTo(long seek) {
        if (playlistCursor.playlist == null) {
            Logger.debug("Player", "not set playlist");
            return;
        }
        if (stopped) {
            return;
        }
        // clamp to the last frame
        seek = Math.min(Math.max(seek, 0), playlistCursor.playlist.getDuration() - 33333L);
        Logger.debug("Player", String.format("seekTo %dus", seek));
        seekRequestCount++;
        seekTarget = seek;
    }

    public void seekRenderer(long position) {
        renderer.seek(position);
    }

    /**
     * Listen for playlist completion
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Set state listener
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Set viewport scale to fit video to
     */
    public void setViewport(int left, int top, int width, int height) {
        // Rect takes the right and bottom edges, so width and height are added to the origin.
        viewport = new Rect(left, top, width + left, height + top);
    }

    public void setSpeed(Ratio sp) {
        if (stopped) {
            return;
        }
        Logger.debug("Player", String.format("setSpeed %s", sp));
        if (speed.isSame(sp)) {
            return;
        }

        // The position is read at the old speed and re-applied as a seek, since toPlayTime would
        // otherwise rescale all the time already played.
        long localPos = getPosition();
        speed = sp;
        if (renderer != null) {
            renderer.setSpeed(sp.num, sp.den);
        }

        seekTo(localPos);
    }

    /**
     * Set playlist in looping mode
     */
    public void setPlaylist(Playlist playlist) {
        setPlaylist(playlist, true);
    }

    /**
     * Set playlist
     */
    public void setPlaylist(Playlist playlist, boolean loopPlaylist) {
        // The current position, 0 when no playlist was set, becomes the start position.
        startPlaylist(playlist, loopPlaylist, getPosition());
    }

    /**
     * Start playback with explicit start position.
     */
    public void startPlaylist(Playlist playlist, boolean loopPlaylist, long startPosition) {
        if (stopped) {
            throw new RuntimeException("the player is stopped, you can never use it");
        }

        // The playlist must be set before seekTo, which returns early without one.
        playlistCursor.setPlaylist(playlist, loopPlaylist);

        seekTo(startPosition);

        playlistCursor.playlist.prepare();
    }

    /**
     * Stop player and release its resources; the player can't be used afterwards.
     */
    public void stop() {
        Logger.debug("Player", "stop");
        stopped = true;

        // join waits for the worker to end before resetPlayback deactivates the instances on this
        // thread; an interrupt during the wait is only printed.
        if (instanceThread != null) {
            instanceThread.quit();
            try {
                instanceThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            instanceThread = null;
        }

        resetPlayback();

        if (overlayRenderer != null) {
            overlayRenderer.release();
            overlayRenderer = null;

        }

        if (currentEffect != null) {
            currentEffect.release();
            currentEffect = null;
        }

        for (Layer overlay : overlayEffects) {
            overlay.release();
        }
        for (Transition transition : sceneEffects) {
            transition.release();
        }

        if (renderer != null) {
            renderer.close();
            renderer = null;
        }

        if (source != null) {
            source.close();
            source = null;
        }

        // The pool and all tracked textures are cleared last, after every effect, instance and
        // renderer using them has been released.
        targetPool.clear();

        // clear all tracked textures
        TextureTracker.releaseAll();
    }

    /**
     * Render frame and switch instances on given playlist time offset.
     */
    public boolean tick(boolean force) {
        // force is ignored; every call renders one frame.
        return renderFrame();
    }

    public void setDuration() {
        if (renderer != null) {
            renderer.setDuration(playlistCursor.playlist.getDuration());
        }
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Get actual play position within playlist
     */
    public long getPosition() {
        if (playlistCursor.playlist == null) {
            return 0;
        }

        // Example: speed 1/1, now - baseSample 500_000 and seekOffset 2_000_000 give 2_500_000
        // before mapping; in loop mode with duration 10_000_000, a mapped 12_500_000 wraps to
        // 2_500_000.
        long playPos = toPlayTime(timeMapper.now() - baseSample) + seekOffset;

        long mediaPos = timeMapper.map(playPos);

        return playlistCursor.loop ? mediaPos % playlistCursor.playlist.getDuration()
                : Math.min(mediaPos, playlistCursor.playlist.getDuration());
    }

    /**
     * Get length of the playlist
     */
    public long getDuration() {
        if (playlistCursor.playlist == null) {
            return 0;
        }
        return playlistCursor.playlist.getDuration();
    }

    /**
     * Apply a pending seek request: reset playback and restart the cursor from the seek position.
     */
    public void handleSeek() {
        if (appliedSeekCount == seekRequestCount) {
            return;
        }
        Logger.debug("Player", "handleSeek: " + appliedSeekCount + " --- " + seekRequestCount);
        appliedSeekCount = seekRequestCount;
        final long seek = seekTarget;
        // The reset deactivates every instance; the cursor then restarts at index 0, and
        // nextEntry's shift by seekOffset makes updateInstances skip or trim the entries before
        // the seek.
        resetPlayback();

        // Play position counts from 0 at this clock time.
        baseSample = timeMapper.now();
        Logger.debug("Player", "baseSample: " + baseSample);

        seekOffset = timeMapper.toClock(seek);

        playlistCursor.reset();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * If {@link #stop()} was called, player is dead and can't be reanimated. Create new one.
     */
    public boolean isStopped() {
        return stopped;
    }

    Player(AudioOutput source, TimeMapper clock) {
        this.source = source;

        if (source != null) {
            renderer = new AudioRenderer(source);
        }

        // A null clock falls back to the default time mapper built on renderer, which is itself
        // null when source is null.
        this.timeMapper = clock == null ? new TimeMapper.Default(renderer) : clock;

        playlistCursor = new PlaylistCursor(timeMapper);

        instanceThread.start();

        Logger.debug("Player", "Player init");
    }

    public interface CompletionListener {
        void onComplete();
    }

    /**
     * Resume/pause callback.
     */
    public interface StateListener {
        void onResume();

        void onPause();
    }
}
