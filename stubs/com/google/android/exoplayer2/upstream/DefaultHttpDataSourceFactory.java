// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    public DefaultHttpDataSourceFactory(String userAgent, BandwidthMeter listener) {
    }
}
