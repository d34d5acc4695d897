/*
 * Reads a media file's duration in microseconds from its container metadata, preferring the video
 * track and falling back to audio; any failure yields 0.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class VideoUitls {
    private VideoUitls() {
    }

    public static long getDuration(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int videoIndex = TrackUtils.selectVideoTrack(extractor);
            // A -1 index means no track of that kind, and with neither video nor audio there is
            // nothing to measure.
            if (videoIndex == -1) {
                videoIndex = TrackUtils.selectAudioTrack(extractor);
                if (videoIndex == -1) {
                    return 0;
                }
            }

            MediaFormat mediaFormat = extractor.getTrackFormat(videoIndex);
            long duration = 0;
            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
            return duration;
        } catch (Exception e) {
            return 0;
        } finally {
            // Runs on every return path, including the zero results, so the extractor is always
            // freed.
            extractor.release();
        }
    }
}
