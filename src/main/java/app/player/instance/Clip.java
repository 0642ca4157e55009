package app.player.instance;

import app.video.core.effects.Layer;

import com.garlenia.libvideo.cut.video.media.FileMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * One clip of a {@link Playlist}: which media it plays (source, from mediaStartUs), where it sits on
 * the timeline (startOffset, durationUs), how it is drawn and heard, and the effects linked to it.
 */
public class Clip {
    public final InstanceFactory source;
    public final InstanceFactory factory;
    public long startOffset;
    public long mediaStartUs;
    public long durationUs;

    public float alpha = 1;
    public TimeCurve alphaCurve;
    public float zoom = 1;
    public TimeCurve zoomCurve;
    public float offset = 0;
    public boolean mirrored;
    public int blendMode;
    public float translateX;
    public float translateY;
    public float scaleX = 1;
    public float scaleY = 1;
    public int zOrder;
    /**
     * Media time is rounded down to a multiple of this (µs); 0 means every frame.
     */
    public long frameStep;
    public boolean effectsEnabled = true;
    /**
     * Audio gain of the clip; the volume curve multiplies it.
     */
    public float gain = 1;
    public TimeCurve volumeCurve;
    public TimeMapper timeMapper = new TimeMapper();
    public TimeMapper timeline = timeMapper;
    public Listener listener;

    private ScaleMode scaleMode = ScaleMode.FIT_XY;
    private Anchor anchor = Anchor.LEFT_TOP;
    private boolean mainTrack;
    private boolean prepared;
    private boolean videoEnabled;
    private boolean audioEnabled;
    private final List<Link> links = new ArrayList<>();

    public Clip(InstanceFactory source, long startOffset, long mediaStartUs, long durationUs) {
        this.source = source;
        this.factory = source;
        this.startOffset = startOffset;
        this.mediaStartUs = mediaStartUs;
        this.durationUs = durationUs;
        // A file plays the tracks it has; any other source is a picture without sound.
        if (source instanceof FileMedia) {
            videoEnabled = ((FileMedia) source).hasVideo();
            audioEnabled = ((FileMedia) source).hasAudio();
        } else {
            videoEnabled = true;
        }
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public long getDuration() {
        return durationUs;
    }

    /**
     * Timeline end (µs).
     */
    public long getEnd() {
        return startOffset + getDuration();
    }

    public String getLabel() {
        return factory.getName();
    }

    public List<Link> getLinks() {
        return links;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVolume(Float volume) {
        volumeCurve = volume == null ? null : TimeCurve.constant(volume);
    }

    public void setGain(Ratio gain) {
        this.gain = gain.floatValue();
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public void setMainTrack(boolean mainTrack) {
        this.mainTrack = mainTrack;
    }

    /**
     * Links the effect described by config to this clip.
     */
    public void setConfig(Config config) {
        Link link = new Link();
        link.effectType = config.type;
        link.effectConfig = config;
        link.start = config.start;
        link.duration = config.duration;
        link.fromClip = this;
        links.add(link);
    }

    /**
     * Higher layers are drawn later, on top.
     */
    public void setLayer(int layer) {
        zOrder = layer;
    }

    /**
     * Scales the picture toward its anchor and moves it by (dx, dy) pixels.
     */
    public void setTransform(float sx, float sy, int dx, int dy) {
        scaleX = sx;
        scaleY = sy;
        translateX = dx;
        translateY = dy;
    }

    /**
     * Told of every update of the clip's playing instance.
     */
    public interface Listener {
        void onUpdate(PlaybackInstance instance);
    }

    /**
     * What an effect or a transition does and when: an overlay layer drawn over (or, for a
     * template whose video goes on top, under) the clip, or a fragment shader blending two clips.
     */
    public static class Config {
        public static final String TYPE_OVERLAY = "overlay";
        public static final String TYPE_SHADER = "shader";

        public final String type;
        public final long start;
        public final long duration;
        public final boolean overlayUnder;
        public final Layer layer;
        public final String fragmentShader;
        public final Clip from;
        public final Clip to;

        public Config(long start, long duration, boolean overlayUnder, Layer layer) {
            this.type = TYPE_OVERLAY;
            this.start = start;
            this.duration = duration;
            this.overlayUnder = overlayUnder;
            this.layer = layer;
            this.fragmentShader = null;
            this.from = null;
            this.to = null;
        }

        public Config(String fragmentShader, long start, long duration, Clip from, Clip to) {
            this.type = TYPE_SHADER;
            this.start = start;
            this.duration = duration;
            this.overlayUnder = false;
            this.layer = null;
            this.fragmentShader = fragmentShader;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * An effect on one clip, or a transition from one clip to another, placed on the timeline.
     */
    public static class Link {
        public String effectType;
        public Config effectConfig;
        public String transitionType;
        public Config transitionConfig;
        public long start;
        public long duration;
        public Clip fromClip;
        public Clip toClip;
    }
}
