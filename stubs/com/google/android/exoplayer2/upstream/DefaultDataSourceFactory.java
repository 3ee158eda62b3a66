// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** The default data source factory. */
public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, BandwidthMeter listener, DefaultHttpDataSourceFactory baseDataSourceFactory) {
    }

    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
