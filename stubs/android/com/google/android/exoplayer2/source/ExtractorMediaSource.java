package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (gone from the served versions): the media
 * file that the stand-in player is prepared with.
 */
public class ExtractorMediaSource {
    public static class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * The Uri is ignored here; ExoPlayer's source reads it.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource();
        }
    }
}
