/*
 * Robolectric test that opens the category grid, waits for its 13 tile icons, taps the first tile
 * and builds MyListingActivity from the intent that tap produced. It then checks the listing's
 * title, grid layout and row titles, and that tapping a card starts PlayVideo with the query and
 * portrait extras. The tall screen qualifier leaves room for the rows to be laid out as children,
 * which getChildAt and rowTitles depend on.
 */
package com.pelvolin.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.status.fragments.PlayVideo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AllVideoStatusCategoryActivityTest {

    /** The titles the list's video rows show, in row order. */
    public static List<String> rowTitles(RecyclerView list) {
        // Only children that are currently attached are read, and a row with no R.id.title view is
        // skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void tilesShowAndATapListsThatCategory() throws Exception {
        StandInServer.start(); // the list's thumbnails
        AllVideoStatusCategoryActivity grid = Robolectric.setupActivity(AllVideoStatusCategoryActivity.class);
        RecyclerView tiles = grid.findViewById(R.id.recycler_view);
        // Picasso batches its results on its own thread's clock, which the paused main looper drives.
        for (int i = 0; i < 100 && ((ImageView) tiles.getChildAt(12).findViewById(R.id.icon)).getDrawable() == null; i++) {
            // The sleep gives the image loader's thread real time; idleFor then advances the
            // paused main looper 50 ms so posted results are delivered. After 100 rounds the loop
            // gives up, and the assertions below fail instead of hanging.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(13, tiles.getChildCount());
        for (int i = 0; i < 13; i++) {
            assertNotNull(((ImageView) tiles.getChildAt(i).findViewById(R.id.icon)).getDrawable());
        }
        assertEquals("All Full Screen", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Telugu Video Status", ((TextView) tiles.getChildAt(12).findViewById(R.id.tv_title)).getText().toString());

        tiles.getChildAt(0).performClick();
        // getNextStartedActivity only returns the intent the tap tried to start; nothing is
        // launched, so the listing is built from that intent by hand.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(MyListingActivity.class.getName(), intent.getComponent().getClassName());

        MyListingActivity listing = Robolectric.buildActivity(MyListingActivity.class, intent).setup().get();
        // Running the queued main-looper tasks lets the fragment bind its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All Full Screen", ((Toolbar) listing.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = listing.findViewById(R.id.rv_listing);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        List<String> titles = rowTitles(list);
        // containsAll is used instead of equality, so additional rows such as ads do not fail the
        // check; the message prints the titles found.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList(
                "All Full Screen Status 1", "All Full Screen Status 2", "All Full Screen Status 3")));

        // A portrait list's card opens the portrait player.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(listing).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        // The query extra carries the category title, and the portrait flag 1 comes from this
        // tile's IS_PORTRAIT extra.
        assertEquals("All Full Screen", play.getStringExtra("query"));
        assertEquals(1, play.getIntExtra("IS_PORTRAIT", 0));
    }
}
