// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j.a;

/** The cache data sink. */
public class b_2 {

    public b_2(j cache, long maxCacheFileSize) {
    }
}
