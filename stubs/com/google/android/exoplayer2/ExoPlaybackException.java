// Stand-in for ExoPlayer 2.8: no decoding; a prepared player reports buffering, then ready.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
