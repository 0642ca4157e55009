package app.player.instance;

import com.garlenia.libvideo.cut.video.media.BitmapMediaSource;
import com.garlenia.libvideo.cut.video.media.FileMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of a playback, ordered by their start on the timeline, with the transitions between
 * them and the overlay effects over all of them.
 */
public class Playlist {
    private final List<Clip> clips = new ArrayList<>();
    public final List<Clip.Link> overlayLinks = new ArrayList<>();
    public final List<Clip.Link> transitionLinks = new ArrayList<>();
    private Clip.Link effectLink;
    private Clip mainClip;

    public int size() {
        return clips.size();
    }

    public Clip clipAt(int index) {
        return clips.get(index);
    }

    /**
     * End of the last clip (µs).
     */
    public long getDuration() {
        long duration = 0;
        for (Clip clip : clips) {
            duration = Math.max(duration, clip.getEnd());
        }
        return duration;
    }

    public Clip.Link getEffectLink() {
        return effectLink;
    }

    public void prepare() {
        for (Clip clip : clips) {
            clip.prepare();
        }
    }

    /**
     * Adds a clip playing media from mediaStartUs, placed at startOffset for durationUs.
     */
    public Clip addClip(FileMedia media, long startOffset, long mediaStartUs, long durationUs) {
        return add(new Clip(media, startOffset, mediaStartUs, durationUs));
    }

    /**
     * Adds a still picture shown from startOffset for durationUs.
     */
    public Clip addImageClip(String path, long startOffset, long durationUs) {
        return add(new Clip(new BitmapMediaSource(path), startOffset, 0, durationUs));
    }

    /**
     * Adds the clip if it is not in the playlist yet and makes it the main track.
     */
    public void setMainClip(Clip clip) {
        if (!clips.contains(clip)) {
            add(clip);
        }
        if (mainClip != null) {
            mainClip.setMainTrack(false);
        }
        mainClip = clip;
        clip.setMainTrack(true);
    }

    /**
     * Adds a transition from config.from to config.to.
     */
    public void addTransition(Clip.Config config) {
        Clip.Link link = new Clip.Link();
        link.transitionType = config.type;
        link.transitionConfig = config;
        link.start = config.start;
        link.duration = config.duration;
        link.fromClip = config.from;
        link.toClip = config.to;
        transitionLinks.add(link);
    }

    // keeps clips sorted by start; clips with the same start stay in the order they were added
    private Clip add(Clip clip) {
        int i = clips.size();
        while (i > 0 && clips.get(i - 1).startOffset > clip.startOffset) {
            i--;
        }
        clips.add(i, clip);
        return clip;
    }
}
