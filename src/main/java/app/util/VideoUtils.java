/*
 * Reads a video file's duration in whole seconds through MediaMetadataRetriever, and returns 0
 * when the file or its metadata can't be read.
 */
package app.util;

import android.media.MediaMetadataRetriever;

public class VideoUtils {

    /**
     * 取得影片時長(秒)
     */
    public static int getVideoDurationSec(String videoPath) {
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                // Integer division truncates: 2999 ms gives 2 seconds. A missing duration makes
                // parseInt throw, so 0 is returned.
                duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
