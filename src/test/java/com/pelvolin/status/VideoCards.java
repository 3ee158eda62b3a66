package com.pelvolin.status;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the tests of the players and their dialogs share: the list's tap, the bounded wait. */
public final class VideoCards {

    private VideoCards() {
    }

    /**
     * Opens a category's list with the extras CategoryAdapter sends and taps its first video card:
     * the intent the list starts, for PlayVideo (portrait) or RegularVideoPlay.
     */
    public static Intent tapFirst(String category, int isFromOnline, int portrait) throws InterruptedException {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), MyListingActivity.class)
                .putExtra("QUERY", category).putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0")
                .putExtra("IS_FROM_ONLINE", isFromOnline).putExtra("IS_PORTRAIT", portrait).putExtra("title", category);
        MyListingActivity activity = Robolectric.buildActivity(MyListingActivity.class, list).setup().get();
        tapFirstChild((RecyclerView) activity.findViewById(R.id.rv_listing), R.id.main_card);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a row with that id in the list laid out on a phone-sized screen, taps it; its view. */
    public static View tapFirstChild(RecyclerView list, int id) throws InterruptedException {
        return tapFirstChild(list, child -> child.getId() == id);
    }

    /** Waits for a row that the test takes in the list laid out on a phone-sized screen, taps it; its view. */
    public static View tapFirstChild(RecyclerView list, Predicate<View> which) throws InterruptedException {
        View[] row = new View[1];
        await(() -> (row[0] = firstChild(list, which)) != null);
        if (row[0] == null) {
            throw new AssertionError("no such row");
        }
        tap(row[0]);
        return row[0];
    }

    private static View firstChild(RecyclerView list, Predicate<View> which) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (which.test(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Taps a view as a user does. ButterKnife takes a tap only after the previous tap's re-enable has
     * run on the main looper; a test that ended before it ran leaves taps off, so they are put on.
     */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }

    /** Runs the main looper until the condition holds, at most about 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
