package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * Stand-in for ExoPlayer 2's SimpleCache: the folder that cached media lives in.
 */
public class SimpleCache implements Cache {
    public SimpleCache(File cacheDir) {
        cacheDir.mkdirs();
    }
}
