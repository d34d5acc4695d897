package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's TrackSelectionArray, named in Player.EventListener.onTracksChanged.
 */
public class TrackSelectionArray {
}
