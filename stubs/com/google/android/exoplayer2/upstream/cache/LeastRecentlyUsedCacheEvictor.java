// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream.cache;

/** The least-recently-used cache evictor. */
public class LeastRecentlyUsedCacheEvictor {

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
