/*
 * Drives HomeActivity under Robolectric, with the StandInServer started before each test. One test
 * starts Home seven times so that the last start shows the rating dialog. It then checks the
 * banner slider, clicks each tile and matches it to the activity it starts, and takes both paths
 * out of the back-press exit dialog. The other test resolves a browsable VIEW link through the
 * package manager, launches the activity that claims it, and checks the PlayVideo intent that
 * activity starts with the link's query values.
 */
package com.pelvolin.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.status.fragments.FavouriteVideoListing;
import com.pelvolin.status.fragments.PlayVideo;
import com.solradex.AllCategories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void keepTrafficOnLoopback() throws Exception {
        StandInServer.start();
    }

    @Test
    public void tilesOpenTheirScreensAndBackAsksBeforeExit() {
        // The rate dialog (session 7) comes at Home's seventh start.
        for (int start = 1; start < 7; start++) {
            // These six throwaway starts only advance the app's launch count; none of the
            // activities are kept.
            Robolectric.buildActivity(HomeActivity.class).setup();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // getLatestDialog returns the newest dialog, which must be the rating dialog raised during
        // the seventh setup.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof com.codemybrainsout.ratingdialog.RatingDialog && rate.isShowing());
        // The slider's first child is its ViewPager, so an adapter count of 3 means three banners
        // were bound.
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());

        // tiles and screens are parallel arrays: entry i pairs a tile with the class it must
        // start, so both arrays need the same order and length.
        int[] tiles = {R.id.rl_main, R.id.rl_all_video, R.id.rl_offline, R.id.rl_download, R.id.rl_favourite, R.id.rl_all_category};
        Class<?>[] screens = {MainActivity.class, AllVideoStatusCategoryActivity.class, OfflineVideoActivity.class,
                OfflineVideoFromDatabase.class, FavouriteVideoListing.class, AllCategories.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent from the queue of started intents, so each
            // tile is checked against its own intent only.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first tile, for MainActivity, carries a language extra. The default of -1
            // makes a missing extra fail just as a wrong value does.
            if (i == 0) {
                assertEquals(0, started.getIntExtra("language", -1));
            }
        }

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog hides its no button, which leaves cancel and ok.
        assertEquals(View.GONE, exit.findViewById(R.id.btn_no).getVisibility());
        // Cancel must close the dialog without finishing Home. The second back press then brings
        // up a fresh dialog whose ok does finish it.
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deepLinkOpensPlayVideoForItsVideo() throws Exception {
        Uri link = Uri.parse("https://videoshare.example/deeplink?id=vid42&img=http%3A%2F%2Fimg%2Fx.jpg&title=Sunset");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent instead of naming a class tests the manifest's intent filter:
        // whichever activity claims the browsable link is the one launched.
        ActivityInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        Activity home = Robolectric.buildActivity(Class.forName(taker.name).asSubclass(Activity.class),
                view.setClassName(taker.packageName, taker.name)).setup().get();
        // Idling runs the work posted while the link is handled, and that work is what starts
        // PlayVideo.
        shadowOf(Looper.getMainLooper()).idle();

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("vid42", play.getStringExtra("ID"));
        assertEquals("Sunset", play.getStringExtra("TITLE"));
        // The img parameter arrives percent-encoded in the link, and the extra must hold it
        // decoded, so %3A%2F%2F becomes "://".
        assertEquals("http://img/x.jpg", play.getStringExtra("IMG"));
    }
}
