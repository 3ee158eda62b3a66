// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j.a;

import com.google.android.exoplayer2.upstream.DataSource;

/** The cache data source. */
public class c_2 implements DataSource {

    public c_2(j cache, DataSource upstream, DataSource cacheReadDataSource, b_2 cacheWriteDataSink, int flags, Object eventListener) {
    }
}
