/*
 * Robolectric tests for OfflineVideoDatabase's video, favourite and category tables, each test
 * using a fresh database on the plain framework Application.
 */
package com.pelvolin.status.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Config swaps in the plain Application for the app's own class, so only the database code
 * runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineVideoDatabaseTest {

    private OfflineVideoDatabase database;

    @Before
    public void setUp() {
        database = new OfflineVideoDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void videosAreCountedByIdAndMarkedNotNew() {
        assertEquals(0, database.countVideoById("v1"));
        database.insertVideo("v1", "url", "First", "2020", "Channel", "1");
        // The table does not reject a second row with the same ID, so inserting twice counts two.
        database.insertVideo("v1", "url", "First", "2020", "Channel", "1");
        assertEquals(2, database.countVideoById("v1"));

        // markVideoNotNew returns the number of rows updated: both duplicates, and 0 for an ID
        // with no rows.
        assertEquals(2, database.markVideoNotNew("v1"));
        assertEquals(0, database.markVideoNotNew("missing"));
        try (Cursor cursor = database.getAllVideos()) {
            assertTrue(cursor.moveToFirst());
            // is_new is read as text, so the not-new mark is compared as the string "0".
            assertEquals("0", cursor.getString(cursor.getColumnIndex("is_new")));
        }
    }

    @Test
    public void favouritesAreDeletedByTheirTextId() {
        database.insertFavourite("f1", "url", "Fav", "Channel", "2020", "1");
        assertEquals(1, database.countFavouriteById("f1"));

        // Deleting an ID with no row reports false and leaves the table unchanged.
        assertFalse(database.deleteFavourite("f2"));
        assertTrue(database.deleteFavourite("f1"));
        assertEquals(0, database.countFavouriteById("f1"));
    }

    @Test
    public void categoryNamesMatchWithLike() {
        database.insertCategory("Love");
        // The name is compared with SQL LIKE, which in SQLite ignores ASCII case and treats % as a
        // wildcard. So "love" and "L%" both match "Love", and "Sad" matches nothing.
        assertEquals(1, database.countCategoryByName("love"));
        assertEquals(1, database.countCategoryByName("L%"));
        assertEquals(0, database.countCategoryByName("Sad"));
    }
}
