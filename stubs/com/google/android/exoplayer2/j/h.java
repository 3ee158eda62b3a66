// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j;

/** The data source. */
public interface h {

    /** The data source factory. */
    interface a_2 {
        h a();
    }
}
