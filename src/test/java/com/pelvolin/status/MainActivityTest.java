/*
 * Checks MainActivity's tab strip and the way it syncs server categories into
 * OfflineVideoDatabase. Storage permission is granted and the StandInServer runs for each test.
 * open builds the activity for a language extra and drains the main looper, tabTitles reads the
 * strip's labels, and openTab taps a tab and polls that page's list until rows appear. The first
 * test seeds the database as a finished sync would and compares the tab layouts for languages 1
 * and 0. The second stores one category, waits until the others are added without duplicates, then
 * opens one of the newly stored tabs.
 */
package com.pelvolin.status;

import static com.pelvolin.status.AllVideoStatusCategoryActivityTest.rowTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelvolin.status.util.OfflineVideoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest {

    /**
     * Opened on the same application context as the activity, so rows inserted here are in the
     * database the activity reads.
     */
    private OfflineVideoDatabase database;

    @Before
    public void setUp() throws Exception {
        // MainActivity's remote-config check always asks the server for categories.
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        database = new OfflineVideoDatabase(RuntimeEnvironment.getApplication());
    }

    private static MainActivity open(int language) {
        // The language extra is the one HomeActivity's first tile sends; that tile sends 0, and
        // these tests also use 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("language", language)).setup().get();
        // Idling runs what setup posted, so the tab strip is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static List<String> tabTitles(MainActivity main) {
        SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
        List<String> titles = new ArrayList<>();
        // The strip's first child holds the tab views, so its child count is the number of tabs,
        // and getTabAt indexes those same views.
        for (int i = 0; i < ((ViewGroup) tabs.getChildAt(0)).getChildCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i)).getText().toString());
        }
        return titles;
    }

    /** Taps the tab and waits (bounded) until its list shows rows; returns their titles. */
    static List<String> openTab(MainActivity main, int position) throws InterruptedException {
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(position).performClick();
        List<String> titles = new ArrayList<>();
        // Polls at most 200 times with 20 ms sleeps, about 4 s, and stops once the list shows a
        // row. A list that is still empty is returned as is, for the assertion to catch.
        for (int i = 0; i < 200 && titles.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView().findViewById(R.id.rv_listing);
            titles = rowTitles(list);
        }
        return titles;
    }

    @Test
    public void tabsSpliceStoredCategoriesAndListTheirCategory() throws Exception {
        // As a previous sync left them: the server's categories are all stored already.
        for (String name : new String[]{"Sad Video Status", "Romantic Full Screen", "Dance Video Status"}) {
            database.insertCategory(name);
        }

        // Language 1 gives 16 tabs: the three stored categories come third to fifth, after two
        // fixed tabs, and Telugu is last.
        List<String> regional = tabTitles(open(1));
        assertEquals(16, regional.size());
        assertEquals(Arrays.asList("All Full Screen", "New Feeling Love Video Status", "Sad Video Status",
                "Romantic Full Screen", "Dance Video Status", "All Video Status"), regional.subList(0, 6));
        assertEquals("Telugu Video Status", regional.get(15));

        // Language 0 gives 25 tabs: the stored categories follow the first tab, and Bollywood
        // lands at index 4.
        MainActivity main = open(0);
        List<String> titles = tabTitles(main);
        assertEquals(25, titles.size());
        assertEquals(Arrays.asList("New Feeling Love Video Status", "Sad Video Status",
                "Romantic Full Screen", "Dance Video Status", "Bollywood Video Status"), titles.subList(0, 5));
        assertEquals("Unplugged Video Status", titles.get(24));

        // Tab 4 (Bollywood) must list at least these three titles; containsAll allows other rows
        // to appear as well.
        assertTrue(openTab(main, 4).containsAll(Arrays.asList("Bollywood Status 1", "Bollywood Status 2", "Bollywood Status 3")));
    }

    @Test
    public void syncStoresNewServerCategoriesOnceAndTheirTabsLoadOnline() throws Exception {
        // Only one of the three server categories is stored beforehand, so the sync must add the
        // other two and must not add a second Sad row.
        database.insertCategory("Sad Video Status");

        open(0);
        // Waits, for about 4 s at most, until the last category appears. The counts of 1 below
        // then show that no name was stored twice.
        for (int i = 0; i < 200 && database.countCategoryByName("Dance Video Status") == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, database.countCategoryByName("Sad Video Status"));
        assertEquals(1, database.countCategoryByName("Romantic Full Screen"));
        assertEquals(1, database.countCategoryByName("Dance Video Status"));

        // A second start reads the table the sync filled, so the tab order matches the first test
        // without any seeding by hand.
        MainActivity next = open(0);
        assertEquals(Arrays.asList("New Feeling Love Video Status", "Sad Video Status", "Romantic Full Screen",
                "Dance Video Status", "Bollywood Video Status"), tabTitles(next).subList(0, 5));
        // The server answers a category's list with its portrait videos.
        assertEquals(Arrays.asList("Dance Status 1"), openTab(next, 3));
    }
}
