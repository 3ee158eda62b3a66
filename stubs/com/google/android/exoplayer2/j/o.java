// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.j;

import android.content.Context;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/** The default data source factory. */
public class o {

    public o(Context context, BandwidthMeter listener, DefaultHttpDataSourceFactory baseDataSourceFactory) {
    }

    public h b() {
        return new h() {
        };
    }
}
