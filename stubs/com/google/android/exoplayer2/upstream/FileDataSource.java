// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream;

/** The file data source. */
public class FileDataSource implements DataSource {
}
