// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/** The util class. */
public class Util {

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.4";
    }
}
