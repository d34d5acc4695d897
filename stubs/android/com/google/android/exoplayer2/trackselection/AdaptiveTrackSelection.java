package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Stand-in for ExoPlayer 2's AdaptiveTrackSelection; the stand-in player selects no tracks.
 */
public class AdaptiveTrackSelection implements TrackSelection {
    public static class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
