// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream;

/** The data source. */
public interface DataSource {

    /** The data source factory. */
    interface Factory {
        DataSource createDataSource();
    }
}
