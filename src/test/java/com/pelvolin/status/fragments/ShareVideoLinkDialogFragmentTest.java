/*
 * Robolectric tests for ShareVideoLinkDialogFragment, opened from RegularVideoPlay's share-link
 * button. Before each test, StandInServer starts and a RegularVideoPlay is built from the first
 * card's intent. openDialog taps the button and flushes fragment transactions so the fragment
 * tagged "link" can be found. The first test runs the main looper so the link arrives. It then
 * checks the four-page pager and its dots, follows the link's deep link through HomeActivity into
 * PlayVideo, and checks copying and sharing. The second taps share before running the looper,
 * while no link is there.
 */
package com.pelvolin.status.fragments;

import static com.pelvolin.status.VideoCards.await;
import static com.pelvolin.status.fragments.PlayVideoTest.playing;
import static com.pelvolin.status.fragments.PlayVideoTest.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelvolin.status.HomeActivity;
import com.pelvolin.status.R;
import com.pelvolin.status.RegularVideoPlay;
import com.pelvolin.status.StandInServer;
import com.pelvolin.status.VideoCards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoLinkDialogFragmentTest {

    /**
     * Kept so the extras HomeActivity passes on can be compared with the ones the list sent.
     */
    private Intent fromList;
    private RegularVideoPlay play;

    @Before
    public void openPlayer() throws Exception {
        StandInServer.start();
        fromList = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        play = Robolectric.buildActivity(RegularVideoPlay.class, fromList).setup().get();
    }

    /** Taps the player's share-link button; the dialog it opens, before the link has come. */
    private ShareVideoLinkDialogFragment openDialog() {
        VideoCards.tap(play.findViewById(R.id.lnr_share_link));
        play.getSupportFragmentManager().executePendingTransactions();
        return (ShareVideoLinkDialogFragment) play.getSupportFragmentManager().findFragmentByTag("link");
    }

    private static int dotColor(ShareVideoLinkDialogFragment share, int dot) {
        // Each dot is a TextView child of dotsLayout, and its colour marks whether it is the
        // current page.
        return ((TextView) share.dotsLayout.getChildAt(dot)).getCurrentTextColor();
    }

    @Test
    public void showsFourSlidesWithDotsFollowingThePageAndTheVideosLinkWhichItCopiesAndShares() throws Exception {
        ShareVideoLinkDialogFragment share = openDialog();
        // Runs the queued main-looper work; the second test leaves this out so the link has not
        // arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.getDialog().isShowing());

        ViewPager pager = share.getView().findViewById(R.id.viewpager2);
        assertEquals(4, pager.getAdapter().getCount());
        // Both colour arrays are indexed by the current page: the current dot takes active[page]
        // and every other dot inactive[page].
        int[] active = play.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = play.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(4, share.dotsLayout.getChildCount());
        assertEquals(active[0], dotColor(share, 0));
        assertEquals(inactive[0], dotColor(share, 1));
        pager.setCurrentItem(2);
        assertEquals(active[2], dotColor(share, 2));
        // For example, after moving to page 2, dot 2 shows active[2] and dot 0 shows inactive[2],
        // not inactive[0].
        assertEquals(inactive[2], dotColor(share, 0));

        // The link opens the app (its deep link to HomeActivity), which plays that video.
        String link = share.txtLink.getText().toString();
        // The shown link carries the app's deep link in its "link" query parameter, so it is
        // parsed twice.
        Uri deepLink = Uri.parse(Uri.parse(link).getQueryParameter("link"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, deepLink)).setup().get();
        // HomeActivity handles the view intent through posted work, so the looper is run before
        // reading the activity it started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), opened.getComponent().getClassName());
        assertEquals(fromList.getStringExtra("TITLE"), opened.getStringExtra("TITLE"));
        assertEquals(fromList.getStringExtra("IMG"), opened.getStringExtra("IMG"));
        PlayVideo friend = Robolectric.buildActivity(PlayVideo.class, opened).setup().get();
        await(() -> friend.player != null);
        // The friend's PlayVideo must play the stream of the same ID the list sent.
        assertEquals(stream(fromList.getStringExtra("ID")), playing(friend.player));

        // Tapping the link text copies it to the clipboard and shows a toast.
        VideoCards.tap(share.txtLink);
        ClipboardManager clipboard = (ClipboardManager) play.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        VideoCards.tap(share.getView().findViewById(R.id.btnShareLink));
        // The share button wraps an ACTION_SEND intent carrying the link in a chooser.
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog dismisses itself after sharing, which takes effect once the looper runs.
        assertFalse(share.isAdded());
    }

    @Test
    public void sharingBeforeTheLinkHasComeSaysPleaseTryAgain() {
        ShareVideoLinkDialogFragment share = openDialog();
        // With no link yet, sharing shows a toast and starts nothing, yet the dialog still closes.
        VideoCards.tap(share.getView().findViewById(R.id.btnShareLink));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isAdded());
    }
}
