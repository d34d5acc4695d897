/*
 * Finds the index of the first video or the first audio track of a MediaExtractor by checking the
 * MIME type of each track's format.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {
    private TrackUtils() {
    }

    /** Index of the extractor's first video track, or -1. */
    public static int selectVideoTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    /** Index of the extractor's first audio track, or -1. */
    public static int selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    /**
     * Tracks are checked in index order and the first whose MIME type starts with the prefix wins.
     * Tracks without a MIME type are skipped, and -1 means no track matched.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
