/*
 * Tests the StatusDetail screen under Robolectric, reached as a user would: @Before opens the
 * status list through AllCategoriesTest, clicks the row showing AllCategoriesTest.TRUE_LOVE and
 * keeps the intent that click started. Each test builds StatusDetail activities from that intent
 * with open(). Between them they cover the opening page, copying, sharing as an image, sending to
 * WhatsApp, favouriting through FavouriteStore, the background cycle and when the tutorial dialogs
 * appear again.
 */
package com.solradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.status.ListRows;
import com.pelvolin.status.util.PreferenceHelper;
import com.solradex.data.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailTest {

    /**
     * Captured once per test from the list tap; open() reuses it, so every activity a test builds
     * shows the same status.
     */
    private Intent detailIntent;

    @Before
    public void tapAStatus() {
        // The app keeps these across screens in one process; each test starts as a fresh install.
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "prefs", null);
        // The background test expects its first tap to give the first image, so the cycle index
        // must start at 0.
        StatusDetail.backgroundIndex = 0;
        StatusOpenActivity statuses = AllCategoriesTest.openTrueLoveStatuses();
        ListRows.rowShowing(statuses.recyclerView, R.id.text, AllCategoriesTest.framed(statuses, AllCategoriesTest.TRUE_LOVE)).performClick();
        // Robolectric records the started intent instead of launching the activity, so the tests
        // build StatusDetail from it themselves.
        detailIntent = shadowOf(statuses).getNextStartedActivity();
    }

    private StatusDetail open() {
        StatusDetail detail = Robolectric.buildActivity(StatusDetail.class, detailIntent).setup().get();
        // Runs work the activity posted to the main looper during setup before the caller inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /**
     * Builds the text the screen is expected to show, copy and send: the backtick string, the
     * status on its own line, then the backtick string again.
     */
    private static String backtickFramed(Context context, String text) {
        String backtick = context.getString(R.string.backtick);
        return backtick + "\n" + text + "\n" + backtick;
    }

    private static int iconOf(StatusDetail detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.favouriteIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStatusOpensAtItsPageAndIsCopiedSharedAsImageAndSentToWhatsApp() {
        StatusDetail detail = open();
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        String framed = backtickFramed(detail, AllCategoriesTest.TRUE_LOVE);
        boolean shown = false;
        // The pager holds only some pages as children, in an order that need not match page index,
        // so the check passes if any child's first view shows the framed text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= framed.equals(((TextView) ((LinearLayout) pager.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertTrue(shown);

        detail.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(framed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.share).performClick();
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.getName().endsWith(".png"));
        assertTrue(image.length() > 0);

        detail.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(framed, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteTogglesThroughTheStoreAndTheIconFollowsThePage() {
        StatusDetail detail = open();
        ViewPager pager = detail.findViewById(R.id.pager);
        // Page 1 is the post on screen; FavouriteStore counts are keyed by its id as a string.
        String id = String.valueOf(detail.posts.get(1).getId());
        assertEquals(R.drawable.ic_favorite_unselected, iconOf(detail));

        detail.findViewById(R.id.favourite).performClick();
        assertEquals(1, new FavouriteStore(detail).getFavouriteCount(id));
        assertEquals(R.drawable.ic_favorite_selected, iconOf(detail));
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());

        // The icon follows the current page: page 0's post is not favourited, and page 1's still
        // is.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.ic_favorite_unselected, iconOf(detail));
        pager.setCurrentItem(1);
        assertEquals(R.drawable.ic_favorite_selected, iconOf(detail));
        // A newly built activity reads the store, so the favourite outlasts the screen that set
        // it.
        assertEquals(R.drawable.ic_favorite_selected, iconOf(open()));

        detail.findViewById(R.id.favourite).performClick();
        assertEquals(0, new FavouriteStore(detail).getFavouriteCount(id));
        assertEquals(R.drawable.ic_favorite_unselected, iconOf(detail));
        assertEquals("Removed from favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundCyclesColoursAndImagesAndWrapsAround() {
        StatusDetail detail = open();
        ViewPager pager = detail.findViewById(R.id.pager);
        int[] images = {R.drawable.bgone, R.drawable.bgtwo, R.drawable.bgthree, R.drawable.bgfour, R.drawable.bgfive, R.drawable.bgsix};
        String[] colours = {"#e91e63", "#2196f3", "#00bcd4", "#4caf50", "#ffc107", "#ff9800"};
        // Odd taps show images[tap / 2], so tap 1 gives bgone and tap 11 bgsix; even taps show
        // colours[(tap / 2) % 6], so tap 2 gives #2196f3 and tap 12 wraps to #e91e63.
        for (int tap = 1; tap <= 12; tap++) {
            detail.findViewById(R.id.background).performClick();
            Drawable background = pager.getBackground();
            if (tap % 2 == 1) {
                assertEquals(images[tap / 2], shadowOf(background).getCreatedFromResId());
            } else {
                assertEquals(android.graphics.Color.parseColor(colours[(tap / 2) % 6]), ((ColorDrawable) background).getColor());
            }
        }
    }

    @Test
    public void theTutorialShowsUntilFinishedOrCancelledOnce() {
        open();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tap to change background", shadowOf(first).getTitle().toString());
        first.cancel();
        // Dialog.cancel delivers its cancel listener through a posted message, so the looper is
        // idled before reopening.
        shadowOf(Looper.getMainLooper()).idle();
        open();
        // No new dialog appeared, so one cancel is enough to stop the tutorial on later openings.
        assertSame(first, ShadowDialog.getLatestDialog());

        // Resetting share_image to 0 brings the tutorial back, which lets the test reach its OK
        // path.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setInt("share_image", 0);
        open();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Share Status Image", shadowOf(second).getTitle().toString());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open();
        // After OK on the last target, a reopened screen shows no new dialog.
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
