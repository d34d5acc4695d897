package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's DefaultTrackSelector; the stand-in player selects no tracks.
 */
public class DefaultTrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
