package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's TrackGroupArray, named in Player.EventListener.onTracksChanged.
 */
public class TrackGroupArray {
}
