/*
 * Builds a playlist from the project at a fixed width of 720 pixels and a height taken from its
 * aspect ratio. It then runs Mp4Generator.encode, which blocks the subscribing thread. The
 * encoder's progress callback is forwarded as ExportResult items. The Disposable handed to the
 * observer does two jobs: it cancels the generator, and it is checked before every signal so
 * nothing reaches a disposed observer.
 */
package com.tallatix.av.weplate.manager;

import app.player.instance.Playlist;
import app.player.instance.Ratio;

import com.garlenia.libvideo.cut.video.Mp4Generator;
import com.tallatix.av.weplate.engine.player.PlaylistGenerator;
import com.tallatix.av.weplate.model.WorkProject;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Exports a project to an MP4 when subscribed, on the subscribing thread: one ExportResult per
 * encoded frame (its position and the total, in µs), then completion once the file is in place.
 * Disposing cancels the export; a cancelled export emits nothing more and leaves no file.
 */
public class ExportTask extends Observable<ExportTask.ExportResult> {
    private static final int VIDEO_WIDTH = 720;
    private static final int BIT_RATE = 4000000;
    private static final int FRAME_RATE = 30;

    private final WorkProject project;
    private final File output;

    public ExportTask(WorkProject project, File output) {
        this.project = project;
        this.output = output;
    }

    @Override
    protected void subscribeActual(Observer<? super ExportResult> observer) {
        Mp4Generator generator = new Mp4Generator();
        // Disposing runs generator.cancel; the same Disposable's isDisposed flag is what every
        // later signal is checked against.
        Disposable disposable = Disposables.fromAction(generator::cancel);
        // onSubscribe comes before encoding starts, so the observer already holds the Disposable
        // and can cancel while encode is still blocking.
        observer.onSubscribe(disposable);
        try {
            AspectRatio ratio = project.getAspectRatio();
            int width = VIDEO_WIDTH;
            // Multiplying before dividing keeps integer precision: for r9x16 the height is 720 *
            // 16 / 9 = 1280, and for r1x1 it is 720.
            int height = VIDEO_WIDTH * ratio.getHeight() / ratio.getWidth();
            Playlist playlist = new PlaylistGenerator().createPlaylist(project, width, height);
            // Only a true result, with the observer still undisposed, leads to onComplete; a false
            // result ends the stream with no further signal.
            boolean finished = generator.encode(output.getAbsolutePath(), playlist, width, height, BIT_RATE, FRAME_RATE,
                    new Ratio(1, 1), (pts, duration) -> {
                        if (!disposable.isDisposed()) {
                            observer.onNext(new ExportResult(pts, duration, output));
                        }
                    });
            if (finished && !disposable.isDisposed()) {
                observer.onComplete();
            }
        } catch (Exception e) {
            // An exception thrown after disposal, such as one caused by the cancel, is dropped
            // instead of delivered.
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
        }
    }

    /**
     * One progress item: current and total are the two values the encoder callback passes, and
     * file is the output target in every item.
     */
    public static class ExportResult {
        public final long current;
        public final long total;
        public final File file;

        public ExportResult(long current, long total, File file) {
            this.current = current;
            this.total = total;
            this.file = file;
        }
    }
}
