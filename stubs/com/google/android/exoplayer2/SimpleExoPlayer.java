// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private Uri uri;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long position;

    /** Takes the source's URI; buffering and then ready reach the listeners on the main thread. */
    public void prepare(MediaSource mediaSource) {
        // Only an ExtractorMediaSource works here; any other source throws ClassCastException,
        // where ExoPlayer takes any MediaSource.
        uri = ((ExtractorMediaSource) mediaSource).uri;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPlaybackState(STATE_BUFFERING);
                setPlaybackState(STATE_READY);
            }
        });
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        // The position stays where seekTo left it and never advances during playback, as
        // ExoPlayer's does.
        return position;
    }

    /** A released player reports nothing more. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }
}
