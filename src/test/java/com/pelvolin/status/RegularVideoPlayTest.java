/*
 * Tests RegularVideoPlay, the player that MyListingActivity starts for a non-portrait card, using
 * helpers from VideoCards and PlayVideoTest with the StandInServer running. The first test plays
 * the first card of an offline category, switches to a related video, forces a player error and
 * retries, goes fullscreen and back, and checks that the player is released on destroy. The second
 * opens an online category's card, expects the related list to hold what that listing loaded, and
 * checks that an unknown id ends in the not-available message. Every wait goes through await,
 * which idles the main looper for about 5 s at most.
 */
package com.pelvolin.status;

import static com.pelvolin.status.VideoCards.await;
import static com.pelvolin.status.fragments.PlayVideoTest.fail;
import static com.pelvolin.status.fragments.PlayVideoTest.playing;
import static com.pelvolin.status.fragments.PlayVideoTest.released;
import static com.pelvolin.status.fragments.PlayVideoTest.assertShareLinkCarries;
import static com.pelvolin.status.fragments.PlayVideoTest.stream;
import static com.pelvolin.status.fragments.PlayVideoTest.tapRelated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pelvolin.status.model.YouTubeVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegularVideoPlayTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void playsTheTappedVideoARelatedOneFullscreenAndRetriesAfterAnError() throws Exception {
        // IS_FROM_ONLINE 0 and IS_PORTRAIT 0, so the listing starts RegularVideoPlay rather than
        // PlayVideo.
        Intent intent = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        assertEquals(RegularVideoPlay.class.getName(), intent.getComponent().getClassName());
        ActivityController<RegularVideoPlay> controller = Robolectric.buildActivity(RegularVideoPlay.class, intent).setup();
        RegularVideoPlay play = controller.get();

        // The player exists once the stream is set up, and the progress bar going away means
        // loading has ended.
        await(() -> play.player != null && play.pbVid.getVisibility() == View.GONE);
        assertEquals(stream(intent.getStringExtra("ID")), playing(play.player));

        // Related videos: the category's asset; a tap plays the tapped one.
        assertEquals(3, play.rvRelatedVideo.getAdapter().getItemCount());
        // The old player is kept so the test can check that switching builds a new one and
        // releases this one.
        SimpleExoPlayer first = play.player;
        // tapRelated receives the current video's id and returns the model of the video it tapped.
        YouTubeVideo related = tapRelated(play.rvRelatedVideo, intent.getStringExtra("ID"));
        await(() -> play.player != first);
        assertTrue(released(first));
        assertEquals(related.getTitle(), play.titleView.getText().toString());
        assertEquals(stream(related.getId()), playing(play.player));
        assertShareLinkCarries(play, related);

        // A player error shows retry; retry extracts that video again.
        SimpleExoPlayer second = play.player;
        // fail puts the player into an error state, which must make the retry view visible.
        fail(second);
        assertEquals(View.VISIBLE, play.retry.getVisibility());
        play.retry.performClick();
        await(() -> play.player != second);
        assertEquals(stream(related.getId()), playing(play.player));

        // The parent frame is remembered so that leaving fullscreen can be checked to put the view
        // back in it.
        View frame = (View) play.playerView.getParent();
        play.findViewById(R.id.exo_fullscreen_button).performClick();
        Dialog fullscreen = ShadowDialog.getLatestDialog();
        assertTrue(fullscreen.isShowing());
        // In fullscreen, the player view is moved into the dialog's window.
        assertSame(fullscreen.getWindow().getDecorView(), play.playerView.getRootView());
        play.playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFalse(fullscreen.isShowing());
        assertSame(frame, play.playerView.getParent());
        // Destroying the activity must release the last player it built.
        controller.destroy();
        assertTrue(released(play.player));
    }

    @Test
    public void anOnlineCategoryRelatesTheVideosItsListCachedAndAnUnknownVideoIsNotAvailable() throws Exception {
        Intent intent = VideoCards.tapFirst("Sad Video Status", 1, 0);
        RegularVideoPlay play = Robolectric.buildActivity(RegularVideoPlay.class, intent).setup().get();
        await(() -> play.player != null);
        // The online category relates two videos, the ones its listing loaded, where the offline
        // category related three.
        assertEquals(2, play.rvRelatedVideo.getAdapter().getItemCount());
        YouTubeVideo related = tapRelated(play.rvRelatedVideo, intent.getStringExtra("ID"));
        assertTrue(related.getTitle().startsWith("Sad Status"));

        // The same intent, but with an id the server has no video for.
        RegularVideoPlay unknown = Robolectric.buildActivity(RegularVideoPlay.class, intent.putExtra("ID", "noSuchVideo")).setup().get();
        await(() -> unknown.txtNoVideoError.getVisibility() == View.VISIBLE);
        assertEquals("Video Not Available \uD83D\uDE12 !", unknown.txtNoVideoError.getText().toString());
        // The progress bar must be hidden alongside the error text, so loading does not appear to
        // go on.
        assertEquals(View.GONE, unknown.pbVid.getVisibility());
    }
}
