/*
 * Checks FavouriteVideoListing against favourites written through OfflineVideoDatabase: the rows
 * it lists, the intent a tapped card starts and the message shown when there are no favourites.
 * With CloseGuard recording where resources are opened, it also checks that loading the favourites
 * leaves no SQLite cursor open.
 */
package com.pelvolin.status.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.status.ListRows;
import com.pelvolin.status.R;
import com.pelvolin.status.util.OfflineVideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import dalvik.system.CloseGuard;

@RunWith(RobolectricTestRunner.class)
public class FavouriteVideoListingTest {

    @Test
    public void favouritesAreListedAndACardOpensPlayVideo() {
        // The rows are written before the screen opens, through the same application context the
        // screen reads from.
        OfflineVideoDatabase db = new OfflineVideoDatabase(RuntimeEnvironment.getApplication());
        db.insertFavourite("fav1", "https://img/fav1.jpg", "First favourite", "Channel", "2020", "1");
        db.insertFavourite("fav2", "https://img/fav2.jpg", "Second favourite", "Channel", "2020", "1");

        FavouriteVideoListing screen = Robolectric.buildActivity(FavouriteVideoListing.class).setup().get();
        // Lets the work the screen posted to the main looper run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.no_video_found_layout).getVisibility());
        assertNotNull(ListRows.rowShowing(screen.rvListing, R.id.title, "First favourite"));
        ListRows.rowShowing(screen.rvListing, R.id.title, "Second favourite").performClick();

        // The tapped card starts PlayVideo with that favourite's id and title as extras.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("fav2", play.getStringExtra("ID"));
        assertEquals("Second favourite", play.getStringExtra("TITLE"));
    }

    @Test
    public void noFavouritesShowsTheMessage() {
        FavouriteVideoListing screen = Robolectric.buildActivity(FavouriteVideoListing.class).setup().get();
        // Nothing was inserted, so the empty message shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_video_found_layout).getVisibility());
        assertEquals("No Favourite Videos", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void openingTheFavouritesLeavesNoCursorOpen() {
        CloseGuard.setEnabled(true); // records where each resource was opened
        new OfflineVideoDatabase(RuntimeEnvironment.getApplication()).insertFavourite("fav1", "https://img/fav1.jpg", "First favourite", "Channel", "2020", "1");
        Robolectric.buildActivity(FavouriteVideoListing.class).setup();
        // Turned off before the check, so nothing opened later gets recorded.
        CloseGuard.setEnabled(false);
        // Each error is a resource that was never closed. The test fails only when its opening
        // stack shows an SQLite cursor opened from loadFavourites.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String site = Log.getStackTraceString(open);
            assertFalse(site, site.contains("sqlite.SQLiteCursor") && site.contains("loadFavourites"));
        }
    }
}
