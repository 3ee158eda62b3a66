/*
 * Checks OfflineVideoFromDatabase, which lists the videos stored in OfflineVideoDatabase and opens
 * PlayVideo for a tapped one. The first test stores one video flagged new ("1") and one not ("0"),
 * and checks that only the new row shows its mark. It then taps that row and checks both the
 * PlayVideo intent and that the stored flag dropped to "0". The second test stores nothing and
 * expects the empty-state message.
 */
package com.pelvolin.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.status.fragments.PlayVideo;
import com.pelvolin.status.util.OfflineVideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineVideoFromDatabaseTest {

    @Test
    public void storedVideosShowTheNewMarkAndATapClearsItAndOpensPlayVideo() {
        OfflineVideoDatabase db = new OfflineVideoDatabase(RuntimeEnvironment.getApplication());
        // The last argument is the is_new value: "1" should show the row's new mark and "0" should
        // hide it.
        db.insertVideo("new1", "https://img/new1.jpg", "Fresh video", "2020", "Channel", "1");
        db.insertVideo("old1", "https://img/old1.jpg", "Seen video", "2020", "Channel", "0");

        OfflineVideoFromDatabase screen = Robolectric.buildActivity(OfflineVideoFromDatabase.class).setup().get();
        // Idling lets the rows be bound before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.noVideoFoundLayout.getVisibility());
        View fresh = ListRows.rowShowing(screen.rvListing, R.id.title, "Fresh video");
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_new).getVisibility());
        assertEquals(View.GONE, ListRows.rowShowing(screen.rvListing, R.id.title, "Seen video").findViewById(R.id.tv_new).getVisibility());

        fresh.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("new1", play.getStringExtra("ID"));
        // Reads the first row of getAllVideos, expecting it to be the tapped video, whose is_new
        // must now read "0".
        try (Cursor cursor = db.getAllVideos()) {
            cursor.moveToFirst();
            assertEquals("0", cursor.getString(cursor.getColumnIndex("is_new")));
        }
    }

    @Test
    public void noStoredVideosShowsTheMessage() {
        OfflineVideoFromDatabase screen = Robolectric.buildActivity(OfflineVideoFromDatabase.class).setup().get();
        // With no stored rows, the message layout is shown instead of staying hidden.
        assertEquals(View.VISIBLE, screen.noVideoFoundLayout.getVisibility());
        assertEquals("No Updated Videos", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
    }
}
