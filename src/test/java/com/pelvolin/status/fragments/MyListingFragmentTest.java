/*
 * Opens MyListingActivity the way a category is opened, both for an offline category read from
 * assets and for an online one fetched from StandInServer. It checks the rows, card clicks, each
 * card's buttons, the JSON cache kept in external storage, the no-network and server-error
 * messages, pull to refresh, holder reuse and grid spacing. The helpers idle the main looper and
 * poll with bounded waits, since online answers arrive on other threads. The tests pair row
 * position p with titles.get(p - 1) from rowTitles.
 */
package com.pelvolin.status.fragments;

import static com.pelvolin.status.AllVideoStatusCategoryActivityTest.rowTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.status.MyListingActivity;
import com.pelvolin.status.R;
import com.pelvolin.status.RegularVideoPlay;
import com.pelvolin.status.StandInServer;
import com.pelvolin.status.util.OfflineVideoDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MyListingFragmentTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Lists reach the server (online lists, the download dialog's extraction) only through it.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted so the screens can write to external storage, where the download dialog and the
        // online cache put their files.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens a category's list with the extras CategoryAdapter puts (MainActivity's tabs pass the same). */
    private static MyListingActivity open(String category, int isFromOnline) {
        // isPortrait 0 gives a landscape list, whose cards open RegularVideoPlay.
        return open(category, isFromOnline, 0);
    }

    private static MyListingActivity open(String category, int isFromOnline, int isPortrait) {
        // FLAG and IS_FULL_SCREEN are passed as strings and IS_FROM_ONLINE and IS_PORTRAIT as
        // ints; QUERY and title both carry the category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyListingActivity.class)
                .putExtra("QUERY", category).putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0")
                .putExtra("IS_FROM_ONLINE", isFromOnline).putExtra("IS_PORTRAIT", isPortrait).putExtra("title", category);
        MyListingActivity listing = Robolectric.buildActivity(MyListingActivity.class, intent).setup().get();
        // Runs what setup posted, so an offline list is filled by the time this returns; online
        // lists still need awaitRows.
        shadowOf(Looper.getMainLooper()).idle();
        return listing;
    }

    private static RecyclerView list(MyListingActivity listing) {
        return listing.findViewById(R.id.rv_listing);
    }

    /** Waits (bounded) for the server's answer to reach the list. */
    private static List<String> awaitRows(MyListingActivity listing, int rows) throws InterruptedException {
        // At most 200 tries 20 ms apart, about four seconds. The titles are sorted afterwards,
        // since row order is not fixed.
        for (int i = 0; i < 200 && rowTitles(list(listing)).size() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = rowTitles(list(listing));
        Collections.sort(titles);
        return titles;
    }

    private static View row(MyListingActivity listing, int position) {
        // The holder is null if the position is not laid out, which would make this throw a
        // NullPointerException.
        return list(listing).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so text is found only where every parent is
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(MyListingActivity listing, int position, int button) {
        row(listing, position).findViewById(button).performClick();
        // Idles so the button's posted work, such as a dialog or a message, is done before the
        // test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the layout does when a user's pull ends: it calls the list's refresh listener. (The
     * spinner's end, which calls it, is drawn, and Robolectric draws nothing.) A pull is only
     * taken while the spinner is not already running.
     */
    private static void pullToRefresh(MyListingActivity listing) {
        SwipeRefreshLayout swipe = listing.findViewById(R.id.swipe_refresh);
        // The previous refresh must have ended, or this pull would not be one a user could make.
        assertFalse(swipe.isRefreshing());
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineListShowsTheAssetAndItsButtonsAct() throws InterruptedException {
        MyListingActivity listing = open("New Feeling Love Video Status", 0);
        // Three asset videos: 3 % 5 != 0, so the first is listed twice, in shuffled order.
        List<String> titles = rowTitles(list(listing));
        assertEquals(4, titles.size());
        assertEquals(3, new HashSet<>(titles).size());
        assertTrue(titles.containsAll(Arrays.asList("New Feeling Love Status 1", "New Feeling Love Status 2", "New Feeling Love Status 3")));

        // The card's picture comes from YouTube's image host (the stand-in server), delivered on the looper's clock.
        ImageView thumbnail = row(listing, 1).findViewById(R.id.thumbnail);
        // idleFor moves the looper's clock 50 ms on each try, so a delayed image delivery can run,
        // for up to 200 tries.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(thumbnail.getDrawable());

        // A landscape list's card opens the regular player.
        String title = titles.get(0);
        // Position 1 is the card for titles.get(0).
        row(listing, 1).performClick();
        Intent play = shadowOf(listing).getNextStartedActivity();
        assertEquals(RegularVideoPlay.class.getName(), play.getComponent().getClassName());
        String id = play.getStringExtra("ID");
        assertTrue(id, id.startsWith("stub002v00"));
        assertEquals(title, play.getStringExtra("TITLE"));
        assertEquals("New Feeling Love Video Status", play.getStringExtra("query"));
        assertEquals(0, play.getIntExtra("IS_FROM_ONLINE", -1));
        assertEquals(0, play.getIntExtra("IS_PORTRAIT", -1));
        assertEquals(4, play.getIntExtra("isFromFragment", 0));

        OfflineVideoDatabase database = new OfflineVideoDatabase(app);
        // The like button toggles: the first tap stores the card's id as a favourite and the
        // second removes it.
        tap(listing, 1, R.id.like_button);
        assertEquals(1, database.countFavouriteById(id));
        tap(listing, 1, R.id.like_button);
        assertEquals(0, database.countFavouriteById(id));

        View screen = listing.getWindow().getDecorView();
        tap(listing, 1, R.id.whatsapp_button);
        // These messages are looked up as visible text in the window, not as toasts.
        assertTrue(shows(screen, "Whatsapp is not installed !"));
        tap(listing, 1, R.id.facebook_button);
        assertTrue(shows(screen, "Facebook is not installed !"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // With that package installed, its button opens the download dialog instead of a message.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        tap(listing, 1, R.id.instagram_button);
        Fragment download = listing.getSupportFragmentManager().findFragmentByTag("showSpeed");
        // INDEX is 2 for this button and 8 for the share button below; LINK is the watch URL built
        // from the card's id.
        assertEquals(2, download.getArguments().getInt("INDEX"));
        assertEquals("http://youtube.com/watch?v=" + id, download.getArguments().getString("LINK"));
        ((DownloadDialogFragment) download).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Another video (the dialog may have saved the first one meanwhile, which is then shared at once).
        int other = 1;
        // other stops at the first position after 1 whose title differs from the first card's.
        while (titles.get(other - 1).equals(title)) {
            other++;
        }
        tap(listing, other, R.id.share_button);
        assertEquals(8, listing.getSupportFragmentManager().findFragmentByTag("showSpeed").getArguments().getInt("INDEX"));
        ((DownloadDialogFragment) listing.getSupportFragmentManager().findFragmentByTag("showSpeed")).dismiss();
        // The more button opens a fragment tagged link that carries the first card's ID.
        tap(listing, 1, R.id.more_button);
        assertEquals(id, listing.getSupportFragmentManager().findFragmentByTag("link").getArguments().getString("ID"));
    }

    @Test
    public void onlineListIsCachedAndLaterLoadsReadTheCacheButAPullAsksTheServer() throws Exception {
        MyListingActivity listing = open("Sad Video Status", 1);
        assertEquals(Arrays.asList("Sad Status 1", "Sad Status 2"), awaitRows(listing, 2));

        // The online list is cached under VideoStatus, in a file named after the category, as a
        // JSON array holding the ids.
        File cache = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Sad Video Status.json");
        String cached = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        assertTrue(cached, cached.startsWith("[") && cached.contains("\"stub101v002\""));

        // Editing the cache shows whether the next open reads it, since a server answer would
        // still say Sad Status 2.
        Files.write(cache.toPath(), cached.replace("Sad Status 2", "Cached Status 2").getBytes(StandardCharsets.UTF_8));
        MyListingActivity later = open("Sad Video Status", 1);
        assertEquals(Arrays.asList("Cached Status 2", "Sad Status 1"), awaitRows(later, 2));

        // A pull asks the server again.
        pullToRefresh(later);
        SwipeRefreshLayout swipe = later.findViewById(R.id.swipe_refresh);
        // The spinner stops once the pulled answer is in, and the rows are read after that.
        for (int i = 0; i < 200 && swipe.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("Sad Status 1", "Sad Status 2"), awaitRows(later, 2));
    }

    @Test
    public void noNetworkAndAFailedCallShowTheirMessagesAndAPullAsksTheServerAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network counts as no connection here; the old value is kept so it can be
        // put back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyListingActivity listing = open("Sad Video Status", 1);
        View screen = listing.getWindow().getDecorView();
        assertTrue(shows(screen, "Don't Keep Calm ! \n\n No Data Connection \n please enable data and refresh"));
        pullToRefresh(listing);
        // A pull without a network shows this toast.
        assertEquals("No Internet Connection ", ShadowToast.getTextOfLatestToast());

        // The network is back but the server fails.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Answers every request with status 500 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Sends the app's http traffic to the failing server.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            pullToRefresh(listing);
            for (int i = 0; i < 200 && !shows(screen, "Please try again, pull to refresh"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shows(screen, "Please try again, pull to refresh"));
        } finally {
            failing.stop(0);
            // Points traffic back at StandInServer; the pull below depends on it.
            StandInServer.start();
        }

        pullToRefresh(listing);
        assertEquals(Arrays.asList("Sad Status 1", "Sad Status 2"), awaitRows(listing, 2));
        // A successful load hides the error layout again.
        assertFalse(listing.findViewById(R.id.rel_no_network_error).isShown());
    }

    @Test
    public void aCardReboundToAnotherVideoShowsThatVideosLikeState() {
        MyListingActivity listing = open("New Feeling Love Video Status", 0);
        List<String> titles = rowTitles(list(listing));
        tap(listing, 1, R.id.like_button);
        // other is a position whose title differs from the liked card's, so the holder really
        // changes videos.
        int other = 2;
        while (titles.get(other - 1).equals(titles.get(0))) {
            other++;
        }
        // The liked card's holder is reused for another video, as scrolling does.
        RecyclerView.ViewHolder holder = list(listing).findViewHolderForAdapterPosition(1);
        list(listing).getAdapter().bindViewHolder(holder, other);
        // The click reveals which video the holder now shows, and the like must store that id, not
        // the first card's.
        holder.itemView.performClick();
        String id = shadowOf(listing).getNextStartedActivity().getStringExtra("ID");
        holder.itemView.findViewById(R.id.like_button).performClick();
        assertEquals(1, new OfflineVideoDatabase(app).countFavouriteById(id));
    }

    @Test
    public void aPullKeepsTheGridsSpacing() {
        MyListingActivity listing = open("New Feeling Love Video Status", 0, 1);
        pullToRefresh(listing);
        pullToRefresh(listing);
        // After two pulls there is still only one decoration, so the spacing is not stacked up by
        // each refresh.
        assertEquals(1, list(listing).getItemDecorationCount());
    }
}
