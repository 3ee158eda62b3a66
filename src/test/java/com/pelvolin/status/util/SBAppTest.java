/*
 * Robolectric tests for SBApp, the application class. They cover how it routes opened OneSignal
 * notifications, how it stores videos from notification JSON, and its interstitial-ad cooldown.
 * Each test starts StandInServer and takes the running SBApp with its shadow. The opened helper
 * calls OneSignal.openNotification and names the next started activity. It gives the class name,
 * or the data string when the intent has no component, as with the web and store links.
 */
package com.pelvolin.status.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.onesignal.OneSignal;
import com.pelvolin.status.HomeActivity;
import com.pelvolin.status.MainActivity;
import com.pelvolin.status.OfflineVideoFromDatabase;
import com.pelvolin.status.R;
import com.pelvolin.status.StandInServer;
import com.pelvolin.status.fragments.PlayVideo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SBAppTest {

    private SBApp app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = (SBApp) RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    /** The additional data a notification carries; the handler reads the keys in this order. */
    private static JSONObject data(String customKey, String isVideo, String videoId, String videoTitle, String offlineVideoData)
            throws Exception {
        // Builds the additional-data object; a null value passed for offlineVideoData leaves that
        // key out.
        return new JSONObject().put("customKey", customKey).put("isVideo", isVideo).put("videoId", videoId)
                .put("videoTitle", videoTitle).put("offlineVideoData", offlineVideoData);
    }

    private String opened(JSONObject data) {
        OneSignal.openNotification(data);
        Intent started = shadowApp.getNextStartedActivity();
        // Intents that open a URL carry no component, so their data string is returned instead.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    @Test
    public void openedVideoNotificationStoresAndPlaysTheVideo() throws Exception {
        // isVideo "1" with a videoId stores that video and starts HomeActivity, which then starts
        // PlayVideo.
        OneSignal.openNotification(data("", "1", "vid7", "Rain", ""));

        assertEquals(1, app.offlineDatabase.countVideoById("vid7"));
        Intent home = shadowApp.getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("vid7", play.getStringExtra("ID"));
        assertEquals("Rain", play.getStringExtra("TITLE"));
        // The IMG extra is a thumbnail URL built from the video ID alone.
        assertEquals("https://img.youtube.com/vi/vid7/mqdefault.jpg", play.getStringExtra("IMG"));
    }

    @Test
    public void notificationBranchesRouteByTheirData() throws Exception {
        assertEquals(HomeActivity.class.getName(), opened(data("", "1", "vid7", "Rain", "")));
        // Opening the same video notification twice still leaves one row, so SBApp skips IDs it
        // already stored. OfflineVideoDatabase itself accepts duplicates.
        assertEquals(HomeActivity.class.getName(), opened(data("", "1", "vid7", "Rain", "")));
        assertEquals(1, app.offlineDatabase.countVideoById("vid7"));

        // isVideo "2" reads the items array, storing each entry by its id, and opens
        // OfflineVideoFromDatabase.
        String list = "{\"items\":[{\"id\":\"a1\",\"url\":\"u1\",\"title\":\"One\"},{\"id\":\"a2\",\"url\":\"u2\",\"title\":\"Two\"}]}";
        assertEquals(OfflineVideoFromDatabase.class.getName(), opened(data("", "2", "", "", list)));
        assertEquals(1, app.offlineDatabase.countVideoById("a1"));
        assertEquals(1, app.offlineDatabase.countVideoById("a2"));

        // A customKey beginning "url-" opens the store page for the package name after the prefix.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app",
                opened(new JSONObject().put("customKey", "url-com.example.app")));
        // A "web:" customKey opens the address after the prefix with its trailing space trimmed.
        assertEquals("https://example.com/page", opened(new JSONObject().put("customKey", "web:https://example.com/page ")));
        // A customKey matching neither prefix opens MainActivity.
        assertEquals(MainActivity.class.getName(), opened(new JSONObject().put("customKey", "news")));
    }

    @Test
    public void videoListNotificationWithoutItsListOpensStoredVideos() throws Exception {
        // Even without its list, the video-list notification still opens the stored-videos screen.
        assertEquals(OfflineVideoFromDatabase.class.getName(), opened(data("", "2", "", "", null)));
    }

    @Test
    public void badVideoListJsonStoresNothing() {
        app.loadVideosFromJson("not json");
        // Text that is not JSON, and JSON without an items array, both store nothing and throw
        // nothing.
        app.loadVideosFromJson("{\"videos\":[]}");
        try (Cursor cursor = app.offlineDatabase.getAllVideos()) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void interstitialWaitsThirtySecondsAfterOneIsShown() {
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.rl_main).performClick();
        // canShowAd is static and so shared across tests. No ad fills, so the click leaves it
        // true.
        assertTrue("the stand-in ads never fill, so none is shown", SBApp.canShowAd);

        // What showing one does: the cooldown flag drops and the timer restarts.
        SBApp.canShowAd = false;
        app.adTimer.start();
        app.showInterstitialAd();
        // The flag is still false after 29 seconds and true after 31, so it comes back between the
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(SBApp.canShowAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SBApp.canShowAd);
    }
}
