/*
 * Robolectric tests for AllCategories and the StatusOpenActivity it opens. openTrueLoveStatuses
 * and framed are package-visible and shared with other tests. The helper checks that the grid
 * shows nine categories, clicks the "True Love Status" tile found by ListRows.rowShowing, and
 * launches the intent it started. framed builds the text a row shows and shares: the
 * status_signature string on its own line above and below the status.
 */
package com.solradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.status.ListRows;
import com.solradex.data.StatusRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllCategoriesTest {

    static final String TRUE_LOVE = "You are my today and all of my tomorrows.";

    /** Opens AllCategories and taps the "True Love Status" tile; returns the statuses screen it starts. */
    static StatusOpenActivity openTrueLoveStatuses() {
        AllCategories categories = Robolectric.buildActivity(AllCategories.class).setup().get();
        assertEquals(9, categories.recyclerView.getAdapter().getItemCount());
        ListRows.rowShowing(categories.recyclerView, R.id.title, "True Love Status").performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(StatusOpenActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(StatusOpenActivity.class, open).setup().get();
    }

    static String framed(Activity activity, String text) {
        String signature = activity.getString(R.string.status_signature);
        // For example, a signature S and status T give "S\nT\nS", and rows are matched against
        // exactly that text.
        return signature + "\n" + text + "\n" + signature;
    }

    private static String snackbarText(Activity activity) {
        // The snackbar is shown through posted work, so the looper runs before the lookup. The
        // helper returns null when no snackbar is present.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aCategoryListsItsFramedStatusesAndTheButtonsSendThem() {
        StatusOpenActivity statuses = openTrueLoveStatuses();
        assertEquals("True Love Status", ((Toolbar) statuses.findViewById(R.id.toolbar)).getTitle());
        View row = ListRows.rowShowing(statuses.recyclerView, R.id.text, framed(statuses, TRUE_LOVE));
        assertNotNull(row);

        // Each row pairs a package name with the app name used in its not-installed message, in
        // the same order as ids.
        String[][] buttons = {{"com.whatsapp", "Whatsapp"}, {"com.instagram.android", "Instagram"}, {"com.facebook.katana", "Facebook"}};
        int[] ids = {R.id.whatsapp, R.id.instagram, R.id.facebook};
        for (int i = 0; i < ids.length; i++) {
            row.findViewById(ids[i]).performClick();
            assertEquals(buttons[i][1] + " is not installed !", snackbarText(statuses));
            assertNull(shadowOf(statuses).getNextStartedActivity());

            // Installing the package through the shadow package manager makes the same click send
            // the text directly to that package.
            PackageInfo app = new PackageInfo();
            app.packageName = buttons[i][0];
            shadowOf(statuses.getPackageManager()).installPackage(app);
            row.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(statuses).getNextStartedActivity();
            assertEquals(buttons[i][0], sent.getPackage());
            assertEquals(framed(statuses, TRUE_LOVE), sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // The "more" button offers the same framed text through a chooser instead of a single app.
        row.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(statuses).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(framed(statuses, TRUE_LOVE), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCategoryWithOneStatusListsIt() {
        StatusRepository repository = new StatusRepository(RuntimeEnvironment.getApplication());
        // Deletes every row of category_id 9 except TRUE_LOVE, through the same database the
        // screen reads. It is closed before the activity opens it.
        repository.getWritableDatabase().execSQL("DELETE FROM shayri_data WHERE category_id=9 AND text<>?", new Object[]{TRUE_LOVE});
        repository.close();

        StatusOpenActivity statuses = openTrueLoveStatuses();
        assertNotNull(ListRows.rowShowing(statuses.recyclerView, R.id.text, framed(statuses, TRUE_LOVE)));
        // Once the single row is listed, the progress view is hidden.
        assertEquals(View.GONE, statuses.progress.getVisibility());
    }
}
