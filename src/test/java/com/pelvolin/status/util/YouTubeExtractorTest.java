/*
 * Robolectric tests for YouTubeExtractor against StubServer's video info. The extract helper runs
 * an anonymous subclass whose onExtractionComplete stores the format map and metadata and sets
 * done, then waits with await until done flips. The fields are shared across calls, so each
 * extract resets done and overwrites files and meta. One test walks through a long link, a short
 * link, an unknown ID and a channel link.
 */
package com.pelvolin.status.util;

import static com.pelvolin.status.VideoCards.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.SparseArray;

import com.pelvolin.status.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeExtractorTest {

    private SparseArray<YtFile> files;
    private VideoMeta meta;
    private boolean done;

    private void extract(String link) throws InterruptedException {
        done = false;
        new YouTubeExtractor(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                // The completion callback must run on the main looper, not on the thread that did
                // the fetch.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                files = ytFiles;
                meta = videoMeta;
                done = true;
            }
        }.extract(link, true, false);
        await(() -> done);
        // The link is the failure message, so a timeout names the input that never finished.
        assertTrue(link, done);
    }

    /** The players pick itag 22 with a height of at least 360 (or none); itag 18 comes first. */
    @Test
    public void givesTheFormatsByItagWithTheirHeightsOrNullWhenTheVideoCannotBeHad() throws Exception {
        StandInServer.start();

        extract("http://youtube.com/watch?v=stub001v001");
        assertEquals(2, files.size());
        // SparseArray keeps keys in ascending order, so itag 18 comes at index 0 and itag 22 at
        // index 1.
        assertEquals(18, files.keyAt(0));
        assertEquals(22, files.keyAt(1));
        YtFile hd = files.get(22);
        assertEquals(22, hd.getFormat().getItag());
        assertEquals("mp4", hd.getFormat().getExt());
        assertEquals(1280, hd.getFormat().getHeight());
        assertEquals(640, files.get(18).getFormat().getHeight());
        // The itag 22 URL is what PlayVideoTest.stream builds for this ID.
        assertEquals(StubServer.STREAM_BASE + "?id=stub001v001&itag=22", hd.getUrl());
        assertEquals("stub001v001", meta.getVideoId());
        assertEquals("All Full Screen Status 1", meta.getTitle());

        // The short link form resolves too, here to a video whose heights are 720 and 360.
        extract("https://youtu.be/stub002v001");
        assertEquals(720, files.get(22).getFormat().getHeight());
        assertEquals(360, files.get(18).getFormat().getHeight());

        extract("http://youtube.com/watch?v=noSuchVideo");
        // An unknown video gives null for both the formats and the metadata.
        assertNull(files);
        assertNull(meta);

        // A channel path yields no formats, even though its last segment is a known video ID.
        extract("http://youtube.com/channel/stub001v001");
        assertNull(files);
    }
}
