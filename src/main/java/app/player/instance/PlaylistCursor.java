/*
 * Walks the playlist's clips by a running index and turns each into a queue entry whose start and
 * end samples are in clock units. next only reads the entry at the index; the caller must call
 * advance to move on, and reset goes back to the first clip. In loop mode the index keeps growing
 * past the clip count and wraps, each pass shifted by one playlist duration.
 */
package app.player.instance;

import androidx.annotation.NonNull;

/**
 * Cursor to iterate through playlist
 */
class PlaylistCursor {
    Playlist playlist;
    boolean loop;
    private int index;
    private final TimeMapper mapper;

    PlaylistCursor(@NonNull TimeMapper mapper) {
        this.mapper = mapper;
    }

    void advance() {
        index++;
    }

    QueueEntry next() {
        int entries = playlist.size();
        if (entries == 0) {
            return null;
        }
        if (!loop && index >= entries) {
            // end of list
            return null;
        }
        return createEntry(playlist.clipAt(index % entries));
    }

    /**
     * Reset cursor. Cursor searches entry from content 0. Calling next() will return element at 0.
     */
    void reset() {
        index = 0;
    }

    void setPlaylist(Playlist playlist, boolean loop) {
        this.playlist = playlist;
        this.loop = loop;
    }

    long convert(long usec) {
        return mapper.toClock(usec);
    }

    QueueEntry createEntry(Clip clip) {
        // Integer division counts completed passes: with 3 clips, duration 9_000_000 and index 4,
        // the offset is 9_000_000.
        long playlistOffset = index / playlist.size() * playlist.getDuration();
        long startSample = convert(clip.startOffset + playlistOffset);
        long endSample = startSample + convert(clip.getDuration());
        return new QueueEntry(clip, startSample, endSample, clip.mediaStartUs);
    }


    class QueueEntry {
        Clip clip;
        long startSample;
        long endSample;
        long startTimeUs;

        QueueEntry(Clip clip, long startSample, long endSample, long startTimeUs) {
            this.clip = clip;
            this.startSample = startSample;
            this.endSample = endSample;
            this.startTimeUs = startTimeUs;
        }
    }
}
