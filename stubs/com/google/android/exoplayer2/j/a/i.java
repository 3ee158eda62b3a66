// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j.a;

/** The least-recently-used cache evictor. */
public class i {

    public i(long maxBytes) {
    }
}
