package com.tallatix.av.weplate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.player.instance.ScreenPass;

import com.tallatix.av.weplate.TemplateFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Choreographer;

import com.tallatix.av.weplate.engine.player.WpPlayer;
import com.tallatix.av.weplate.model.WorkProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

/**
 * Exporting a project: progress up to the total, then the file, whole whenever the preview is
 * released; a cancelled export leaves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTaskTest {
    /**
     * Gives each test its own root folder, so the output files and the "plate.mp4" prefix search
     * in the cancel test only ever see this test's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * assertComplete is checked with no wait, so the export must have finished on the subscribing
     * thread by the time test() returns, and the values list is final.
     */
    @Test
    public void progressRisesToTheTotalAndTheFileHoldsEveryFrame() throws Exception {
        File output = new File(tmp.getRoot(), "plate.mp4");
        TestObserver<ExportTask.ExportResult> observer = new ExportTask(TemplateFixture.project(tmp.newFolder(), true), output).test();

        observer.assertComplete();
        List<ExportTask.ExportResult> progress = observer.values();
        // From the second element on, each current is compared with the one before it: progress
        // may repeat a value but never goes back.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i).current >= progress.get(i - 1).current);
        }
        // Only the last emission is read for the file; its current must equal its total, and the
        // total must equal the fixture's duration in microseconds.
        ExportTask.ExportResult last = progress.get(progress.size() - 1);
        assertEquals(TemplateFixture.DURATION_US, last.total);
        assertEquals(last.total, last.current);
        assertEquals(output, last.file);
        List<String> lines = Files.readAllLines(output.toPath());
        assertEquals("MP4-STANDIN video 720x1280 30fps audio 44100Hz", lines.get(0));
        // Thirty frame lines at the header's 30fps is one second of video, which matches the
        // second of audio summed below.
        assertEquals(30, lines.stream().filter(l -> l.startsWith("V ")).count());
        // the audio runs to the end: 1 s of 44.1 kHz
        assertEquals(44100, lines.stream().filter(l -> l.startsWith("A ")).mapToLong(l -> Long.parseLong(l.split(" ")[2])).sum());
    }

    /**
     * Writes a blank 20x10 PNG to serve as the watermark logo; the preview-release test expects
     * exactly this size as its last layer ("image 20x10").
     */
    private File logo() throws IOException {
        File logo = tmp.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return logo;
    }

    /**
     * The same project is exported twice and only maskEnabled changes between the runs, so any
     * difference between the two files comes from that flag.
     */
    @Test
    public void theLogoIsAddedOnlyWithTheWatermark() throws Exception {
        WorkProject project = TemplateFixture.project(tmp.newFolder(), false);
        project.setLogoPath(logo().getAbsolutePath());
        File marked = new File(tmp.getRoot(), "marked.mp4");
        File plain = new File(tmp.getRoot(), "plain.mp4");

        project.setMaskEnabled(true);
        new ExportTask(project, marked).test().assertComplete();
        project.setMaskEnabled(false);
        new ExportTask(project, plain).test().assertComplete();

        // the logo is drawn last, over the template video with the user's pictures
        String frame = Files.readAllLines(marked.toPath()).get(1);
        // On the first frame line, " | " separates the logo layer from the picture stack, and the
        // logo's size is matched with \d+; the plain export must have no such layer at all.
        assertTrue(frame, frame.matches("V 0 bgVideo_Bottom.mp4@0ms \\+ image 37x23 \\+ image 41x29 \\| image \\d+x\\d+"));
        assertEquals("V 0 bgVideo_Bottom.mp4@0ms + image 37x23 + image 41x29", Files.readAllLines(plain.toPath()).get(1));
    }

    /**
     * The latches work as a handshake. "held" opens once the preview has drawn the 41x29 picture,
     * and the preview's render thread then blocks on "exporting". The test releases the preview
     * while that thread is stuck. "released" opens only when the queued countDown runs after the
     * block ends.
     */
    @Test
    public void thePreviewReleasedDuringTheExportLeavesEveryFrameWhole() throws Exception {
        WorkProject project = TemplateFixture.project(tmp.newFolder(), true);
        project.setLogoPath(logo().getAbsolutePath());
        project.setMaskEnabled(true);
        // the preview plays the project; once it has drawn the pictures, its render thread is
        // busy until the export has begun
        WpPlayer preview = new WpPlayer(RuntimeEnvironment.getApplication(), null);
        preview.playMedia(project, true, null);
        preview.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch exporting = new CountDownLatch(1);
        CountDownLatch released = new CountDownLatch(1);
        preview.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Polls ScreenPass.lastFrame until the user's pictures appear. Until then the
                // runnable reposts itself on the next Choreographer frame instead of blocking, so
                // the preview keeps drawing.
                if (!ScreenPass.lastFrame().toString().contains("image 41x29")) {
                    // looks again once the next frame is drawn
                    Choreographer.getInstance().postFrameCallback(time -> run());
                    return;
                }
                held.countDown();
                try {
                    // Holds the render thread until the export has emitted its first progress
                    // above zero.
                    exporting.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        assertTrue(held.await(10, TimeUnit.SECONDS));
        preview.release();
        // Queued behind the blocked runnable, so "released" counts down only after the export has
        // freed the render thread.
        preview.queueEvent(released::countDown);
        File output = new File(tmp.getRoot(), "plate.mp4");

        // On the first emission with current above zero, the export lets the preview's thread go.
        // It then waits up to 10 s for the preview's queue to drain, so the rest of the export
        // runs after the release has taken effect.
        new ExportTask(project, output).doOnNext(result -> {
            if (exporting.getCount() > 0 && result.current > 0) {
                exporting.countDown();
                assertTrue(released.await(10, TimeUnit.SECONDS));
            }
        }).test().assertComplete();

        List<String> frames = Files.readAllLines(output.toPath()).stream().filter(l -> l.startsWith("V ")).collect(Collectors.toList());
        assertEquals(30, frames.size());
        for (String frame : frames) {
            // Every frame must carry the whole stack: a shader over background and mask, then a
            // shader over background plus both pictures with the mask, then the 20x10 logo. No
            // frame may lose a layer when the preview is released.
            assertTrue(frame, frame.matches("V \\d+ shader\\(bgVideo_Bottom.mp4@\\d+ms, maskVideo.mp4@\\d+ms\\) \\| shader\\(bgVideo_Bottom.mp4@\\d+ms "
                    + "\\+ image 37x23 \\+ image 41x29, maskVideo.mp4@\\d+ms\\) \\| image 20x10"));
        }
    }

    /**
     * The output path is a folder that holds a file, so replacing it fails. The error must reach
     * onError as an IOException, and the encoded file must be left at the output path plus
     * ".mp4.tmp".
     */
    @Test
    public void aFailedCopyToTheTargetIsAnErrorAndKeepsTheEncodedFile() throws Exception {
        // a folder that holds a file can't be replaced by the video
        File output = tmp.newFolder("plate.mp4");
        assertTrue(new File(output, "other.mp4").createNewFile());

        new ExportTask(TemplateFixture.project(tmp.newFolder(), false), output).test().assertError(IOException.class);

        assertTrue(new File(output.getPath() + ".mp4.tmp").exists());
    }

    @Test
    public void disposingCancelsTheExport() throws Exception {
        File output = new File(tmp.getRoot(), "plate.mp4");
        // events[0] counts onNext calls; events[1] counts terminal calls, whether error or
        // complete.
        int[] events = new int[2];
        new ExportTask(TemplateFixture.project(tmp.newFolder(), false), output).subscribe(new Observer<ExportTask.ExportResult>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ExportTask.ExportResult result) {
                // Disposes from inside the third onNext; the checks below then require no further
                // onNext and no terminal event.
                if (++events[0] == 3) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                events[1]++;
            }

            @Override
            public void onComplete() {
                events[1]++;
            }
        });

        // These checks follow subscribe with no wait, so they rely on the export having stopped by
        // the time subscribe returns.
        assertEquals(3, events[0]);
        assertEquals(0, events[1]);
        assertFalse(output.exists());
        // No name in the root may start with "plate.mp4", which covers the output and any
        // temporary file beside it.
        assertEquals(0, tmp.getRoot().listFiles((dir, name) -> name.startsWith("plate.mp4")).length);
    }
}
