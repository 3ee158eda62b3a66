// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain frame; the layout nests its buttons. */
public class PlaybackControlView extends FrameLayout {

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
