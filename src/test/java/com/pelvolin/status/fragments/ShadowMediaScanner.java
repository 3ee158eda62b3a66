package com.pelvolin.status.fragments;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's media scanner, which Robolectric leaves out: each file handed to scanFile is reported
 * scanned, with its path and a media URI, as the device's scanner does once it has added it.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        for (final String path : paths) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path,
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        }
    }
}
