package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Timeline, named in Player.EventListener.onTimelineChanged.
 */
public class Timeline {
}
