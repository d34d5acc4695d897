package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2's old ExoPlayerFactory, which the served ExoPlayer versions no longer
 * have: it makes the stand-in player.
 */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * The context and track selector are ignored here, unlike ExoPlayer.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
