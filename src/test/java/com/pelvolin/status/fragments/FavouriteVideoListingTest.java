package com.pelvolin.status.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.status.R;
import com.pelvolin.status.util.OfflineVideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteVideoListingTest {

    /** The row of the laid-out list whose title reads {@code title}, or null. */
    public static View rowTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void favouritesAreListedAndACardOpensPlayVideo() {
        OfflineVideoDatabase db = new OfflineVideoDatabase(RuntimeEnvironment.getApplication());
        db.insertFavourite("fav1", "https://img/fav1.jpg", "First favourite", "Channel", "2020", "1");
        db.insertFavourite("fav2", "https://img/fav2.jpg", "Second favourite", "Channel", "2020", "1");

        FavouriteVideoListing screen = Robolectric.buildActivity(FavouriteVideoListing.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.no_video_found_layout).getVisibility());
        assertNotNull(rowTitled(screen.rvListing, "First favourite"));
        rowTitled(screen.rvListing, "Second favourite").performClick();

        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("fav2", play.getStringExtra("ID"));
        assertEquals("Second favourite", play.getStringExtra("TITLE"));
    }

    @Test
    public void noFavouritesShowsTheMessage() {
        FavouriteVideoListing screen = Robolectric.buildActivity(FavouriteVideoListing.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_video_found_layout).getVisibility());
        assertEquals("No Favourite Videos", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
    }
}
