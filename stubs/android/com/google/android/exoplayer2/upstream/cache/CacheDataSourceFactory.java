package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's CacheDataSourceFactory: reads through the cache given, falling back
 * to the upstream factory.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    /**
     * Both arguments are ignored here, so nothing is read or cached.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
    }
}
