/*
 * Every test builds a Playlist of fixture media in a temporary folder. Some tests export it and
 * compare the frame lines. Others drive a Player by calling tick after advancing the Robolectric
 * clock, so elapsed time is exact. Expected frame strings name each clip with its media time, one
 * millisecond under the exact offset, for example a.mp4@499ms at 500000 µs.
 */
package app.player.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.video.core.player.gl.RenderTarget;

import com.garlenia.libvideo.cut.video.Mp4Generator;
import com.garlenia.libvideo.cut.video.audio.AudioSink;
import com.garlenia.libvideo.cut.video.audio.render.AudioRenderer;
import com.garlenia.libvideo.cut.video.media.FileMedia;
import com.garlenia.libvideo.cut.video.playable.SoundTouchPlayable;
import com.tallatix.av.weplate.TemplateFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The engine's rules, played through the stand-in renderer: which clip shows at a time, when a
 * transition blends two clips, looping, completion and the audio clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The clip's media is written into the temporary folder, so each test gets fresh files that
     * are removed after it.
     */
    private FileMedia video(String name, long durationUs) throws Exception {
        return FileMedia.open(TemplateFixture.media(tmp.getRoot(), name, durationUs, true, false));
    }

    // exports at 10 fps and returns the frame lines of the file
    private List<String> export(Playlist playlist) throws Exception {
        // Every export writes the same file name, so a second export in one test replaces the
        // first.
        File out = new File(tmp.getRoot(), "out.mp4");
        // Only "V " lines are kept, and at 10 fps frame i is at i × 100000 µs, so frames.get(5) is
        // 500000.
        assertTrue(new Mp4Generator().encode(out.getPath(), playlist, 64, 36, 1000, 10, new Ratio(1, 1), null));
        return Files.readAllLines(out.toPath()).stream().filter(l -> l.startsWith("V ")).collect(Collectors.toList());
    }

    @Test
    public void exportShowsTheClipOfEachTimeAndEndsAtTheEnd() throws Exception {
        Playlist playlist = new Playlist();
        playlist.addClip(video("a.mp4", 1000000), 0, 0, 1000000);
        playlist.addClip(video("b.mp4", 1000000), 1000000, 200000, 800000);

        // b starts at 1 s and runs for 800000 µs, so the export ends at 1.8 s, which is 18 frames
        // at 10 fps.
        List<String> frames = export(playlist);

        assertEquals(18, frames.size());
        assertEquals("V 500000 a.mp4@499ms", frames.get(5));
        // b starts at 1 s on the timeline, 200 ms into its media
        assertEquals("V 1500000 b.mp4@699ms", frames.get(15));
    }

    @Test
    public void transitionBlendsBothClipsForItsDurationOnly() throws Exception {
        Playlist playlist = new Playlist();
        Clip a = playlist.addClip(video("a.mp4", 2000000), 0, 0, 2000000);
        Clip b = playlist.addClip(video("b.mp4", 2000000), 0, 0, 2000000);
        playlist.addTransition(new Clip.Config("shader source", 0, 1000000, a, b));

        List<String> frames = export(playlist);

        // At 0.5 s, inside the 0 to 1 s transition, both clip slots show the blended shader
        // output, separated by " | ".
        assertEquals("V 500000 shader(a.mp4@499ms, b.mp4@499ms) | shader(a.mp4@499ms, b.mp4@499ms)", frames.get(5));
        // At 1.5 s the transition is over, and each clip is drawn on its own again.
        assertEquals("V 1500000 a.mp4@1499ms | b.mp4@1499ms", frames.get(15));
    }

    @Test
    public void transitionDrawsItsOtherClipAtThatClipsTimeAndLeavesOtherClipsAlone() throws Exception {
        Playlist playlist = new Playlist();
        Clip a = playlist.addClip(video("a.mp4", 2000000), 0, 0, 2000000);
        // b starts 500000 µs into its media, so at 0.5 s on the timeline it is at 1000 ms, written
        // as 999ms.
        Clip b = playlist.addClip(video("b.mp4", 3000000), 0, 500000, 2000000);
        playlist.addClip(video("c.mp4", 2000000), 0, 0, 2000000);
        playlist.addTransition(new Clip.Config("shader source", 0, 1000000, a, b));

        List<String> frames = export(playlist);

        // c is not part of the transition and is drawn unblended at its own time.
        assertEquals("V 500000 shader(a.mp4@499ms, b.mp4@999ms) | shader(a.mp4@499ms, b.mp4@999ms) | c.mp4@499ms", frames.get(5));
    }

    @Test
    public void previewShowsASeekTargetAtOnceAndKeepsItWhenTheSpeedChanges() throws Exception {
        Playlist playlist = new Playlist();
        playlist.addClip(video("a.mp4", 2000000), 0, 0, 2000000);
        Player preview = Player.create();
        preview.setViewport(0, 0, 64, 36);
        preview.setPlaylist(playlist);
        preview.resume();
        // The first tick after resume sets the start, and the 500 ms advance moves playback to
        // about 0.5 s.
        preview.tick(false);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        preview.tick(false);

        preview.seekTo(1000000);
        preview.tick(false);
        // The frame drawn right after the seek is already at the target, 1 s, rather than the
        // earlier 0.5 s.
        assertEquals("[a.mp4@999ms]", ScreenPass.lastFrame().toString());

        preview.pause();
        preview.setSpeed(new Ratio(2, 1));
        preview.tick(false);
        // While paused, the speed change at 2x must not move the position away from the seek
        // target.
        assertEquals(1000000, preview.getPosition());
        preview.stop();
    }

    @Test
    public void awaitActivationReturnsOnlyOnceActivateHasBuiltTheInstance() throws Exception {
        // An array holder lets the clip's override reach the instance, which is only built after
        // the clip.
        PlaybackInstance[] instance = new PlaybackInstance[1];
        AtomicBoolean waiterHeld = new AtomicBoolean();
        // activate reads the links after its compositor is made; a waiter started there must wait
        Clip clip = new Clip(video("a.mp4", 1000000), 0, 0, 1000000) {
            @Override
            public List<Link> getLinks() {
                Thread waiter = new Thread(instance[0]::awaitActivation);
                waiter.start();
                try {
                    // The join is bounded, so a waiter that is not released cannot hang the test.
                    waiter.join(500);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // The waiter still being alive after 500 ms shows that awaitActivation blocked
                // while activate was still running.
                waiterHeld.set(waiter.isAlive());
                return super.getLinks();
            }
        };
        instance[0] = new PlaybackInstance(clip, new TimeMapper(), 0, 0, 44100, new RenderTarget.Pool()) {
            @Override
            public FrameData getFrameAt(long referenceTime) {
                // Returning null keeps frame decoding out of this test; only activation ordering
                // is checked.
                return null;
            }
        };

        instance[0].activate();

        assertTrue(waiterHeld.get());
    }

    @Test
    public void previewLoopsAndPausesWhileANonLoopingPlaybackCompletes() throws Exception {
        Playlist playlist = new Playlist();
        playlist.addClip(video("a.mp4", 1000000), 0, 0, 1000000);
        AtomicInteger completions = new AtomicInteger();
        Player preview = Player.create();
        preview.setCompletionListener(completions::incrementAndGet);
        preview.setViewport(0, 0, 64, 36);
        preview.setPlaylist(playlist);
        preview.resume();
        preview.tick(false);
        // Fifteen steps of 100 ms put 1.5 s on a 1 s looping clip, so the position wraps to 0.5 s.
        for (int i = 0; i < 15; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            preview.tick(false);
        }

        assertEquals(500000, preview.getPosition());
        assertEquals("[a.mp4@499ms]", ScreenPass.lastFrame().toString());
        // A looping preview never reports completion.
        assertEquals(0, completions.get());

        preview.pause();
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // After pause, the 300 ms clock advance must not change the position.
        assertEquals(500000, preview.getPosition());
        preview.stop();

        Player once = Player.create();
        once.setCompletionListener(completions::incrementAndGet);
        once.setViewport(0, 0, 64, 36);
        // The false argument turns looping off for this player.
        once.setPlaylist(playlist, false);
        once.resume();
        once.tick(false);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        once.tick(false);

        // 1.5 s past the start of a 1 s clip stops at its end, 1000000, instead of wrapping.
        assertEquals(1000000, once.getPosition());
        // The counter is shared with the looping preview, which added nothing, so this 1 is the
        // single completion of the non-looping player.
        assertEquals(1, completions.get());
        once.stop();
    }

    @Test
    public void deactivatingAClipReleasesItsAudioStream() throws Exception {
        FileMedia media = FileMedia.open(TemplateFixture.media(tmp.getRoot(), "a.m4a", 1000000, false, true));
        List<Renderer.AudioStream> streams = new ArrayList<>();
        // The override records every stream the renderer creates and drops each one it is asked to
        // release, so the list holds only the live streams.
        AudioRenderer renderer = new AudioRenderer(null) {
            @Override
            public synchronized AudioStream createStream(long lastSample, long startUs, float speed, TimeMapper mapper) {
                AudioStream stream = super.createStream(lastSample, startUs, speed, mapper);
                streams.add(stream);
                return stream;
            }

            @Override
            public synchronized void releaseStream(AudioStream stream) {
                streams.remove(stream);
            }
        };
        PlaybackInstance instance = media.create(new Clip(media, 0, 0, 1000000), new TimeMapper(), renderer, 0, 0, 44100, null);
        instance.activate();
        // Activation opens exactly one stream for the clip.
        assertEquals(1, streams.size());
        instance.deactivate();
        // An empty list means deactivate released the stream that activate opened.
        assertTrue(streams.isEmpty());
    }

    @Test
    public void aChangedSpeedTakesWritesLongerThanItsChunk() {
        int[] shorts = new int[1];
        SoundTouchPlayable playable = new SoundTouchPlayable(new AudioSink() {
            // The sink adds up numShorts over every write, so the total holds however the output
            // is split into calls.
            @Override public void write(long presentationSample, short[] data, int offset, int numShorts) { shorts[0] += numShorts; }
            @Override public void clear() { }
            @Override public void release() { }
            @Override public void flush() { }
        });
        playable.setRate(2, 1);
        // AudioDecoder writes 4096 stereo frames at a time; at twice the speed half of them are left
        playable.write(0, new short[8192], 0, 8192);
        // 8192 shorts in at twice the speed gives 4096 shorts out.
        assertEquals(4096, shorts[0]);
    }
}
