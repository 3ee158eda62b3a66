// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** The cache data source. */
public class CacheDataSource implements DataSource {

    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadDataSource, CacheDataSink cacheWriteDataSink, int flags, Object eventListener) {
    }
}
