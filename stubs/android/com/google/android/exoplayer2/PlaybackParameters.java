package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback speed and pitch; the stand-in player has no parameters.
 */
public class PlaybackParameters {
}
