// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j.a;

import com.google.android.exoplayer2.j.h;

/** The cache data source. */
public class c_2 implements h {

    public c_2(j cache, h upstream, h cacheReadDataSource, b_2 cacheWriteDataSink, int flags, Object eventListener) {
    }
}
