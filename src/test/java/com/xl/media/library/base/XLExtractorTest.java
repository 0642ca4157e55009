/*
 * Generates small clips with the ffmpeg command line and reads them through XLExtractor: stream
 * info, SPS and PPS, packet timestamps after two kinds of seek, listener events in call order, and
 * the error code for a missing file. Packets come through next, which retries while getPacket
 * answers EAGAIN. The first two tests need an ffmpeg executable on the PATH.
 */
package com.xl.media.library.base;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XLExtractorTest {
    /**
     * These are the negated errno values EAGAIN (11) and ENOENT (2), as returned by the
     * extractor's calls and listener.
     */
    private static final int EAGAIN = -11, ENOENT = -2;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheInfoAndPacketsOfAnMp4() throws Exception {
        // 2 s of 320x240 H.264 at 25 fps, a key frame every 0.4 s
        File mp4 = new File(tmp.getRoot(), "clip.mp4");
        // Exit code 0 means ffmpeg wrote the file; -g 10 puts a key frame every 10 frames, 0.4 s
        // at 25 fps, and inheritIO shows its errors in the test output.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=320x240:rate=25:duration=2", "-c:v", "libx264", "-g", "10", "-pix_fmt", "yuv420p",
                mp4.getPath()).inheritIO().start().waitFor());
        List<String> events = new ArrayList<>();
        XLExtractor extractor = new XLExtractor();
        extractor.setOnExtractorStatusChangeListener(new OnExtractorStatusChangeListener() {
            @Override public void onPrepared() { events.add("prepared"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onStop() { events.add("stop"); }
        });
        extractor.init(mp4.getPath());
        assertEquals(320, extractor.getWidth());
        assertEquals(240, extractor.getHeight());
        // The duration may be off by up to 0.05 s.
        assertEquals(2f, extractor.getTotalTime(), 0.05f);
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, extractor.getCodecName());
        // The buffer holds up to 128 bytes for the SPS and the PPS.
        Sps_pps_buffer spspps = new Sps_pps_buffer(128);
        assertEquals(0, extractor.getSpspps(spspps));
        // Annex-B units: start code, then NAL type 7 (SPS) and 8 (PPS)
        assertEquals(1, spspps.sps.getInt(0));
        // 0x67 is nal_ref_idc 3 with type 7; the byte is positive, so it compares directly, while
        // the PPS byte is masked with 0xff before the compare.
        assertEquals(0x67, spspps.sps.get(4));
        assertEquals(0x68, spspps.pps.get(4) & 0xff);

        assertEquals(0, extractor.start());
        // The packet buffer holds 1 << 20 bytes, 1 MiB.
        EncodedPacket packet = new EncodedPacket(1 << 20);
        assertEquals(0, next(extractor, packet));
        assertEquals(0, packet.pts);
        assertEquals(1, packet.buffer.getInt(0));
        // an accurate seek lands on the key frame before the time, a quick one on the one after it
        extractor.seekTo(1.1f);
        assertEquals(0, next(extractor, packet));
        // Timestamps are in microseconds; key frames fall at 0, 0.4, 0.8 and 1.2 s, so seekTo(1.1)
        // lands on 0.8 s, which is 800000.
        assertEquals(800000, packet.pts);
        extractor.seekTime(1.1f);
        assertEquals(0, next(extractor, packet));
        // seekTime(1.1) takes the next key frame, 1.2 s, which is 1200000.
        assertEquals(1200000, packet.pts);

        extractor.pause();
        extractor.resume();
        extractor.stop();
        extractor.release();
        // Each of the five listener calls is recorded in call order, and release adds none.
        assertEquals(Arrays.asList("prepared", "start", "pause", "resume", "stop"), events);
    }

    @Test
    public void anH263StreamIsNamedH263() throws Exception {
        File clip = new File(tmp.getRoot(), "clip.3gp");
        // 176x144 is one of the fixed frame sizes the h263 encoder accepts.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=176x144:rate=25:duration=1", "-c:v", "h263", clip.getPath()).inheritIO().start().waitFor());
        XLExtractor extractor = new XLExtractor();
        extractor.init(clip.getPath());
        assertEquals(MediaFormat.MIMETYPE_VIDEO_H263, extractor.getCodecName());
        extractor.release();
    }

    @Test
    public void anEmptyOrMissingPathReportsNoSuchFile() {
        List<Integer> codes = new ArrayList<>();
        XLExtractor extractor = new XLExtractor();
        extractor.setOnErrorCodeListener(codes::add);
        // The empty path and the missing file both report ENOENT through the listener, so exactly
        // two codes are expected.
        extractor.init("");
        extractor.init(new File(tmp.getRoot(), "none.mp4").getPath());
        extractor.release();
        assertEquals(Arrays.asList(ENOENT, ENOENT), codes);
    }

    private static int next(XLExtractor extractor, EncodedPacket packet) throws InterruptedException {
        int ret = extractor.getPacket(packet);
        // Retries up to 2000 times with 5 ms pauses, about 10 s, and returns the last code, which
        // is still EAGAIN if no packet came.
        for (int i = 0; ret == EAGAIN && i < 2000; i++, ret = extractor.getPacket(packet)) Thread.sleep(5);
        return ret;
    }
}
