/*
 * Robolectric tests for NewPlayActivity, which plays a video through the JZVideoPlayer library.
 * Before each test, StandInServer is started. Each test then takes the intent that tapping a list
 * card would send, from VideoCards.tapFirst, and the start helper launches the activity with it.
 * The first test waits for the player to get its data source and compares it with
 * PlayVideoTest.stream for the intent's ID. It then taps a related card and relaunches with the
 * intent that tap fires. The second test swaps in an unknown ID and checks the error text instead.
 */
package com.pelvolin.status.fragments;

import static com.pelvolin.status.VideoCards.await;
import static com.pelvolin.status.fragments.PlayVideoTest.stream;
import static com.pelvolin.status.fragments.PlayVideoTest.tapRelated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvolin.status.StandInServer;
import com.pelvolin.status.VideoCards;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.PlayerMediaInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class NewPlayActivityTest {

    /**
     * Runs before each test, ahead of any activity built there, so the server is already answering
     * when the activity starts loading.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** Starts NewPlayActivity with the extras the list sends to a player. */
    private static NewPlayActivity start(Intent fromList) {
        // setClass retargets the list's intent at NewPlayActivity and keeps its extras, whatever
        // screen it first named; setup() drives the activity through create, start and resume
        // before it is returned.
        return Robolectric.buildActivity(NewPlayActivity.class,
                fromList.setClass(RuntimeEnvironment.getApplication(), NewPlayActivity.class)).setup().get();
    }

    private static String url(JZVideoPlayer player) {
        // Gives null until the activity has handed the player a source. Otherwise JZUtils picks
        // the entry at currentUrlMapIndex, and String.valueOf turns it into text that can be
        // compared with stream(id).
        return player.dataSourceObjects == null ? null
                : String.valueOf(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, player.currentUrlMapIndex));
    }

    @Test
    public void handsTheStreamToTheJiaoZiPlayerAndATappedRelatedVideoRestartsItWithThatOne() throws Exception {
        // The intent the first card of that category sends; its ID extra names the video the
        // player must load.
        Intent intent = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        NewPlayActivity play = start(intent);

        // The source is set only after the lookup finishes, so the test polls instead of checking
        // straight after setup.
        await(() -> play.videoPlayer.dataSourceObjects != null);
        assertEquals(stream(intent.getStringExtra("ID")), url(play.videoPlayer));
        assertEquals(View.VISIBLE, play.videoPlayer.getVisibility());
        // Playback must go through the app's PlayerMediaInterface rather than whatever interface
        // JZMediaManager would otherwise hold.
        assertTrue(JZMediaManager.instance().jzMediaInterface instanceof PlayerMediaInterface);

        assertEquals(3, play.rvRelatedVideo.getAdapter().getItemCount());
        YouTubeVideo related = tapRelated(play.rvRelatedVideo, intent.getStringExtra("ID"));
        // A related tap does not replay in place here: it starts a fresh NewPlayActivity.
        // Robolectric only records that intent, so the test launches it itself.
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(related.getTitle(), next.getStringExtra("TITLE"));
        NewPlayActivity nextPlay = start(next);
        await(() -> nextPlay.videoPlayer.dataSourceObjects != null);
        assertEquals(stream(related.getId()), url(nextPlay.videoPlayer));
        assertEquals(3, nextPlay.rvRelatedVideo.getAdapter().getItemCount());

        nextPlay.onBackPressed();
        assertTrue(nextPlay.isFinishing());
    }

    @Test
    public void anUnknownVideoCannotBeLoaded() throws Exception {
        Intent intent = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        // putExtra replaces only the ID on the same intent, so the title and image extras still
        // come from the real card.
        NewPlayActivity play = start(intent.putExtra("ID", "noSuchVideo"));
        await(() -> play.txtNoVideoError.getVisibility() == View.VISIBLE);
        assertEquals("Video can't be loaded ! \uD83D\uDE05", play.txtNoVideoError.getText().toString());
        // The failed load hides the player as INVISIBLE, not GONE, so this check pins that exact
        // state.
        assertEquals(View.INVISIBLE, play.videoPlayer.getVisibility());
    }
}
