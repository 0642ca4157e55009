package app.player.instance;

import android.opengl.GLES20;
import android.util.Size;

import app.video.core.effects.Compositor;
import app.video.core.effects.Effect;
import app.video.core.effects.EffectFactory;
import app.video.core.effects.Layer;
import app.video.core.effects.TransitionFactory;
import app.video.core.player.gl.RenderTarget;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the runtime instance of a clip. Renders its frames and applies its effects.
 */
public abstract class PlaybackInstance {

    // Video element
    public final Clip config;

    // Transformation applied on each frame pushed to compositor.
    public float offset = 0;
    /**
     * Maps instance-relative time to media time; toMediaTime passes every reference time through
     * it.
     */
    protected final TimeMapper timeMapper;

    private float zoom = 1;
    /**
     * Volatile, like deactivated, because awaitActivation reads it outside the lock on its fast
     * path; activate sets it last, once the compositor and the effects exist.
     */
    protected volatile boolean activated;
    /**
     * Volatile because awaitActivation reads it outside the lock on its fast path.
     */
    protected volatile boolean deactivated;
    // compositor performs layered composition, like blend, mix, swap
    // effects rendering plugins into it
    private Compositor compositor;
    protected List<Effect> effects = new ArrayList<>();
    public final long mediaStartTimeUs;
    protected final long firstPresentationSample;
    public final long lastPresentationSample;
    private final RenderTarget.Pool targetPool;
    private final RenderParams renderParams;

    protected PlaybackInstance(Clip config, TimeMapper clipTimeMapper, long mediaStartTime, long firstPresentationTime, long lastPresentationTime, RenderTarget.Pool factory) {
        Logger.trace("Instance", "mediaStartTimeUs = " + mediaStartTime + ", firstPresentationSample = " + firstPresentationTime + ", lastPresentationSample = " + lastPresentationTime);

        this.config = config;
        this.timeMapper = clipTimeMapper;
        this.mediaStartTimeUs = mediaStartTime;
        this.firstPresentationSample = firstPresentationTime;
        this.lastPresentationSample = lastPresentationTime;

        targetPool = factory;
        renderParams = new RenderParams();
    }

    /**
     * Draws frame into a new pooled target of the target size, using the given projection and
     * model-view. frame is consumed: it is recycled or destroyed here, so callers must not use it
     * afterwards. The caller owns the returned target and must release it.
     */
    private RenderTarget renderToTexture(RenderTarget frame, int targetWidth, int targetHeight, float[] projection, float[] transform) {
        final RenderTarget result = targetPool.obtain(targetWidth, targetHeight);
        result.bind();
        // Clear to transparent so any area the transformed frame leaves uncovered stays
        // transparent when composited.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        compositor.setProjection(projection);
        compositor.setModelView(transform);
        compositor.draw(frame.getTexture(),new Layer.Viewport(0, 0, result.width, result.height));
        result.unbind();

        // original might be decoder's output, which shall not be destroyed
        recycleTexture(frame);

        return result;
    }

    /**
     * Pooled targets go back to the pool for reuse. Any other target is destroyed outright.
     */
    private void recycleTexture(RenderTarget texture) {
        // destroy frame if it was not in pool
        if (texture.pooled) {
            targetPool.recycle(texture);
        } else {
            texture.destroy();
        }
    }

    /**
     * Synchronized so the closing notifyAll reaches threads blocked in awaitActivation. Player
     * posts this to its worker thread. Effects are built in link order, which is the order
     * applyEffects chains them.
     */
    public synchronized void activate() {
        Logger.debug("Playlist", "Instance:"+toString()+", activate");

        compositor = Compositor.create(false);

        // create link effects
        for (Clip.Link link : config.getLinks()) {
            Effect effect;
            // effectConfig takes precedence over transitionConfig. With neither set, a plain
            // effect is created from the type alone.
            if (link.effectConfig != null) {
                effect = EffectFactory.create(link.effectType, link.effectConfig);
            } else if (link.transitionConfig != null) {
                effect = TransitionFactory.create(link.transitionType, link.transitionConfig);
            } else {
                effect = Effect.create(link.effectType);
            }
            effect.setDuration(link.duration);
            effect.setStart(link.start);
            effects.add(effect);
        }

        activated = true;

        // Wakes every thread waiting in awaitActivation.
        notifyAll();
    }

    /**
     * The compositor is null-checked because this can run before activate has created it.
     */
    public synchronized void deactivate() {
        Logger.debug("Playlist", "Instance:"+toString()+", deactivate");

        deactivated = true;

        for (Layer layer : effects) {
            layer.release();
        }

        if (compositor != null) {
            compositor.release();
            compositor = null;
        }

        notifyAll();
    }

    /**
     * Chains the effects, each one working on the previous output. The result is the input itself
     * when no effect is in range at referenceTime.
     */
    public RenderTarget applyEffects(RenderTarget frame, long referenceTime) {
        for (Effect effect : effects) {
            frame = applyEffect(effect, frame, referenceTime);
        }

        return frame;
    }

    public RenderTarget applyEffect(Effect effect, RenderTarget frame, long referenceTime) {

        // Active for offsets 0 through duration inclusive. Example: start 2_000_000, duration
        // 1_000_000 applies for reference times 2_000_000 to 3_000_000. Outside that range the
        // input is returned untouched and is not consumed.
        long offset = referenceTime - effect.getStart();
        if (offset < 0 || offset > effect.getDuration()) {
            return frame;
        }

        // Output has the same size as the input, which is recycled or destroyed once drawn.
        RenderTarget result = targetPool.obtain(frame.width, frame.height);
        result.bind();
        effect.setTime(referenceTime);
        effect.draw(frame.getTexture(), new Layer.Viewport(0, 0, result.width, result.height));
        result.unbind();

        // original might be decoder's output, which shall not be destroyed
        recycleTexture(frame);

        return result;
    }

    public Clip getConfig() {
        return config;
    }

    /**
     * Returns null when the subclass has no frame at referenceTime. Otherwise returns a view-sized
     * target that the caller must release.
     */
    public RenderTarget drawFrame(long referenceTime, int viewWidth, int viewHeight) {
        FrameData frameData = getFrameAt(referenceTime);
        if (frameData == null) {
            return null;
        }

        RenderTarget frame = RenderTarget.wrap(frameData.textureId, frameData.width, frameData.height);

        renderParams.setSize(new Size(frame.width, frame.height));
        renderParams.setViewport(viewWidth, viewHeight);
        renderParams.setOffset(offset);
        renderParams.setZoom(zoom);
        renderParams.setFlipped(config.mirrored);
        renderParams.setBlendMode(config.blendMode);
        renderParams.setTranslation(config.translateX, config.translateY);
        renderParams.setScale(config.scaleX, config.scaleY);

        RenderTarget renderResult = renderToTexture(frame, viewWidth, viewHeight, renderParams.getProjection(),
                renderParams.getModelView());

        // Called only after the frame has been composed; subclasses may override it.
        onFrameSet(frameData);

        return renderResult;
    }

    /**
     * Must return null when no frame exists for that time; drawFrame then returns null.
     */
    public abstract FrameData getFrameAt(long referenceTime);

    public void onFrameSet(FrameData frame) {
    }

    public String getName() {
        return config.getLabel();
    }

    // convert absolute session time to instance relative time
    public long toInstanceTime (long referenceTime) {
        // Negative before the instance starts. Example: firstPresentationSample 5_000_000 and
        // reference 4_000_000 give -1_000_000, which Player treats as not started.
        return referenceTime - firstPresentationSample;
    }

    public long toMediaTime (long referenceTime) {
        return timeMapper.map(toInstanceTime(referenceTime));
    }

    public boolean isReady() {
        return config.isPrepared();
    }

    public void update(long referenceTime, long mediaTime) {

        // Curves are sampled at referenceTime.
        if (config.zoomCurve != null) {
            zoom = config.zoomCurve.valueAt(referenceTime);
            Logger.debug("Instance", "update: zoom = " + zoom + ",  timeUs = " + referenceTime);
        }
        float a;
        if (config.alphaCurve != null) {
            a = config.alphaCurve.valueAt(referenceTime);
        } else {
            a = config.alpha;
        }

        offset = config.offset;
        if (config.zoomCurve == null) {
            zoom = config.zoom;
        }
        // The listener runs after offset and zoom (the curve's value when set) have been taken
        // from the clip.
        if (config.listener != null)
            config.listener.onUpdate(this);
    }

    // block calling thread until instance is activated or deactivated
    public void awaitActivation() {
        // Lock-free fast path. Checking deactivated as well means a deactivated instance never
        // blocks the caller.
        if (activated) {
            return;
        }
        if (deactivated) {
            return;
        }
        try {
            long t1 = System.nanoTime();
            synchronized (this) {
                // The loop handles spurious wakeups. Both activate and deactivate call notifyAll.
                while (!activated && !deactivated) {
                    wait();
                }
            }
            Logger.trace("Instance", String.format("waited %dms for activation", (System.nanoTime() - t1) / 1000000));

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
