// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j.a;

import java.io.File;

/** The simple cache. */
public class j {

    public j(File cacheDir, i evictor) {
    }
}
