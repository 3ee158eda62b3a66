/*
 * Builds ExoPlayer data sources that read media through one shared on-disk cache. Data not found
 * in the cache is fetched over HTTP by the upstream factory and written back through a cache sink.
 * The cache itself comes from SBApp.getMediaCache, so SBApp.onCreate must have run before
 * createDataSource is called.
 */
package com.pelvolin.status.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.pelvolin.status.R;

public class CacheDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {

    private final Context context;
    private final DefaultDataSourceFactory upstreamFactory;
    private final long maxCacheSize;
    private final long maxFileSize;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // One bandwidth meter is passed to both factories, so HTTP transfers feed a single
        // estimate. The user agent is built from the app name.
        this.upstreamFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        // maxCacheSize only counts on the first call app-wide, because getMediaCache builds the
        // cache once and ignores the size after that.
        com.google.android.exoplayer2.upstream.cache.SimpleCache mediaCache = SBApp.getMediaCache(maxCacheSize);
        // Reads go to the cache first. Data written to the cache is split by CacheDataSink into
        // files of at most maxFileSize bytes.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(
                mediaCache,
                upstreamFactory.createDataSource(),
                new FileDataSource(),
                new com.google.android.exoplayer2.upstream.cache.CacheDataSink(mediaCache, maxFileSize),
                3,
                null
        );
    }
}
