// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream.cache;

/** The cache data sink. */
public class CacheDataSink {

    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
    }
}
