/*
 * Robolectric tests for PlayVideo, the ExoPlayer-based screen, plus static helpers that
 * NewPlayActivityTest and ShareVideoLinkDialogFragmentTest reuse. The helpers read private fields
 * of the SimpleExoPlayer through ReflectionHelpers. The uri field gives what the player was
 * prepared with. The listeners list both serves as the release check and lets a test raise an
 * error on the first listener. stream builds the URL the extractor is expected to hand back for an
 * ID. Each test starts StandInServer first, then covers one of: playing and switching to a related
 * video with fullscreen, the app-share buttons, or retry after an error and the unavailable cases.
 */
package com.pelvolin.status.fragments;

import static com.pelvolin.status.VideoCards.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pelvolin.status.R;
import com.pelvolin.status.StandInServer;
import com.pelvolin.status.VideoCards;
import com.pelvolin.status.model.YouTubeVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** The URI the ExoPlayer stand-in was prepared with. */
    public static String playing(SimpleExoPlayer player) {
        // String.valueOf turns an unset uri into the text "null" rather than throwing, so a
        // mismatch shows up as a failed comparison.
        return String.valueOf(ReflectionHelpers.<Uri>getField(player, "uri"));
    }

    public static String stream(String id) {
        // For example, stream("stub001v001") gives STREAM_BASE + "?id=stub001v001&itag=22".
        // YouTubeExtractorTest expects exactly that URL for that ID.
        return StubServer.STREAM_BASE + "?id=" + id + "&itag=22";
    }

    /**
     * Taps the first related card of another video than the playing one (the list is shuffled); the
     * video it shows, from the list's adapter (or the one it wraps).
     */
    public static YouTubeVideo tapRelated(RecyclerView related, String playingId) throws InterruptedException {
        RecyclerView.Adapter<?> adapter = related.getAdapter();
        // The related list's adapter is either RelatedFileAdapter itself or an adapter that holds
        // one in a field named "adapter"; reflection unwraps that one level.
        Object files = adapter instanceof com.pelvolin.status.adapter.RelatedFileAdapter ? adapter : ReflectionHelpers.getField(adapter, "adapter");
        // Indexes into this list are used below as adapter positions, so its order must match what
        // the RecyclerView shows.
        List<YouTubeVideo> videos = ReflectionHelpers.getField(files, "videos");
        // The strip's cards are as wide as the list, so only the scrolled-to card is laid out.
        int position = videos.get(0).getId().equals(playingId) ? 1 : 0;
        // Scrolling first makes the wanted card the laid-out child, since tapFirstChild only
        // searches children that already exist.
        related.scrollToPosition(position);
        // Matching both the card_view id and the adapter position taps exactly the chosen card,
        // not some other child such as a neighbour.
        VideoCards.tapFirstChild(related, child -> child.getId() == R.id.card_view && related.getChildAdapterPosition(child) == position);
        // For example, if the shuffled list begins with the playing video, position is 1 and the
        // second entry is returned.
        return videos.get(position);
    }

    /** Taps the player's share-link button; the dialog it opens carries the video's id, title and image. */
    public static void assertShareLinkCarries(AppCompatActivity play, YouTubeVideo video) {
        VideoCards.tap(play.findViewById(R.id.lnr_share_link));
        // Without flushing the pending transaction, the dialog fragment would not be added yet and
        // findFragmentByTag("link") would return null.
        play.getSupportFragmentManager().executePendingTransactions();
        Bundle link = play.getSupportFragmentManager().findFragmentByTag("link").getArguments();
        assertEquals(video.getId(), link.getString("ID"));
        assertEquals(video.getTitle(), link.getString("TITLE"));
        // The IMG argument is the video's getUrl value, not its stream URL.
        assertEquals(video.getUrl(), link.getString("IMG"));
    }

    /** Whether the app released the player: the ExoPlayer stand-in's release drops its listeners. */
    public static boolean released(SimpleExoPlayer player) {
        // A player whose listeners list still has entries counts as not released.
        return ReflectionHelpers.<List<?>>getField(player, "listeners").isEmpty();
    }

    /** Reports a playback error as the player would. */
    public static void fail(SimpleExoPlayer player) {
        List<Player.EventListener> listeners = ReflectionHelpers.getField(player, "listeners");
        // The first registered listener is assumed to be the app's own, so its onPlayerError path
        // runs just as on a real failure.
        listeners.get(0).onPlayerError(new ExoPlaybackException());
    }

    @Test
    public void playsTheTappedVideoThenATappedRelatedOneAndTogglesFullscreen() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the test can drive destroy at the end.
        ActivityController<PlayVideo> controller = Robolectric.buildActivity(PlayVideo.class, intent).setup();
        PlayVideo play = controller.get();

        // Waits for both the player to be created and the progress bar to be hidden, which marks
        // the end of loading.
        await(() -> play.player != null && play.pbVid.getVisibility() == View.GONE);
        assertEquals(stream(intent.getStringExtra("ID")), playing(play.player));
        assertEquals(View.VISIBLE, play.playerView.getVisibility());

        // Related videos: the category's asset, all three; a tap plays the tapped one.
        assertEquals(3, play.rvRelatedVideo.getAdapter().getItemCount());
        // The old player is kept so the test can tell when a related tap replaces it.
        SimpleExoPlayer first = play.player;
        YouTubeVideo related = tapRelated(play.rvRelatedVideo, intent.getStringExtra("ID"));
        // Unlike NewPlayActivity, PlayVideo switches videos in the same activity by building a new
        // player; the wait ends when the field changes.
        await(() -> play.player != first);
        // Switching must release the previous player, or its listeners would stay attached.
        assertTrue(released(first));
        assertEquals(related.getTitle(), play.titleText.getText().toString());
        assertEquals(stream(related.getId()), playing(play.player));
        assertShareLinkCarries(play, related);

        // Fullscreen moves the player into the dialog and back.
        View frame = (View) play.playerView.getParent();
        // The fullscreen control is found through the activity while the player sits in its normal
        // frame.
        play.findViewById(R.id.fullscreenContainer).performClick();
        Dialog fullscreen = ShadowDialog.getLatestDialog();
        assertTrue(fullscreen.isShowing());
        // The player view's root being the dialog's decor view shows the view itself was moved
        // into the dialog, not copied.
        assertSame(fullscreen.getWindow().getDecorView(), play.playerView.getRootView());
        // After the move the control lives inside the dialog, so it is found through playerView.
        // Clicking it again closes the dialog.
        play.playerView.findViewById(R.id.fullscreenContainer).performClick();
        assertFalse(fullscreen.isShowing());
        // Closing fullscreen must return the view to the very frame it left.
        assertSame(frame, play.playerView.getParent());

        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Destroying the activity releases whichever player is current at that moment.
        controller.destroy();
        assertTrue(released(play.player));
    }

    @Test
    public void theAppShareButtonsSayWhenTheirAppIsNotInstalled() throws Exception {
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, VideoCards.tapFirst("All Full Screen", 0, 1)).setup().get();
        // buttons and messages are paired by index. No package is installed under Robolectric, so
        // each tap takes the not-installed branch.
        int[] buttons = {R.id.lnr_whatsapp, R.id.lnr_insta, R.id.lnr_facebook};
        String[] messages = {"WhatsApp is not installed...", "Instagram is not installed...", "Facebook is not installed..."};
        for (int i = 0; i < buttons.length; i++) {
            VideoCards.tap(play.findViewById(buttons[i]));
            // Snackbar display is posted to the main looper, so the queue is run before the text
            // view is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            TextView snackbar = play.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(messages[i], snackbar.getText().toString());
        }
        // None of these taps may add the fragment tagged "showSpeed".
        assertNull(play.getSupportFragmentManager().findFragmentByTag("showSpeed"));
    }

    @Test
    public void aPlayerErrorShowsRetryWhichExtractsAgainAndAnUnknownVideoIsNotAvailable() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        await(() -> play.player != null);
        SimpleExoPlayer first = play.player;

        // Raises a playback error: retry appears and the player view is hidden.
        fail(first);
        assertEquals(View.VISIBLE, play.retry.getVisibility());
        assertEquals(View.GONE, play.playerView.getVisibility());
        // Retry runs extraction again and builds a new player for the same stream, then hides the
        // retry control.
        play.retry.performClick();
        await(() -> play.player != first);
        assertNotSame(first, play.player);
        assertEquals(stream(intent.getStringExtra("ID")), playing(play.player));
        assertEquals(View.GONE, play.retry.getVisibility());

        // putExtra changes the ID on this same intent object, and the intent is reused below.
        PlayVideo unknown = Robolectric.buildActivity(PlayVideo.class, intent.putExtra("ID", "noSuchVideo")).setup().get();
        await(() -> unknown.txtNoVideoError.getVisibility() == View.VISIBLE);
        assertEquals("Video Not Available \uD83D\uDE12 !", unknown.txtNoVideoError.getText().toString());
        assertEquals(View.GONE, unknown.pbVid.getVisibility());
        // With no stream found, no player is ever created.
        assertNull(unknown.player);

        // A video whose info offers no 720p (itag 22) stream is not available either.
        HttpServer only360p = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same info JSON, whose only format is itag 18.
        only360p.createContext("/", exchange -> {
            byte[] info = ("{\"videoDetails\":{\"videoId\":\"v\",\"title\":\"t\",\"author\":\"a\"},\"formats\":"
                    + "[{\"itag\":18,\"ext\":\"mp4\",\"height\":360,\"url\":\"" + StubServer.STREAM_BASE + "\"}]}").getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, so the client reads exactly
            // that many bytes.
            exchange.sendResponseHeaders(200, info.length);
            exchange.getResponseBody().write(info);
            exchange.close();
        });
        only360p.start();
        // The old property value is saved so the finally block can put it back for later tests.
        String port = System.getProperty("http.proxyPort");
        // Points the http.proxyPort system property at this server's port for the activity built
        // inside the try.
        System.setProperty("http.proxyPort", String.valueOf(only360p.getAddress().getPort()));
        try {
            PlayVideo no720p = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
            await(() -> no720p.txtNoVideoError.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, no720p.txtNoVideoError.getVisibility());
            assertEquals(View.GONE, no720p.pbVid.getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
            // stop(0) shuts the server down without waiting for open exchanges.
            only360p.stop(0);
        }
    }
}
