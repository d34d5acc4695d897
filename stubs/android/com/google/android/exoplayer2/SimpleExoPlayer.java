package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer. A player is a renderer, so this one decodes and
 * shows nothing: it keeps the play/pause and repeat state of the prepared source, goes from
 * buffering to ready on the main thread, and tells its listeners of each change.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void prepare(ExtractorMediaSource mediaSource) {
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPlaybackState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        setPlaybackState(playbackState);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Only tells the listeners; ExoPlayer's player also keeps the mode, which this one never
     * stores.
     */
    public void setRepeatMode(int repeatMode) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Stops the player: no further state changes reach the listeners. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
