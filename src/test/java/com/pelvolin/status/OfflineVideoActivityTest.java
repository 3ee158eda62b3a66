/*
 * Covers the saved-media screens. OfflineVideoActivity lists files from the app's folder on
 * external storage, and OfflineVideoPlayActivity shows them in a pager and copies the current one
 * to the gallery folder. The first test writes a JPEG, an mp4 and a text file and expects two
 * rows. It then taps the video row, opens the player with the intent that tap starts, flips
 * between pages and saves the image twice. currentPage finds the page on screen by the position
 * the ViewPager stores in each child's layout params.
 */
package com.pelvolin.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfflineVideoActivityTest {

    /** The current page of the pager (its root LinearLayout). */
    private static View currentPage(ViewPager pager) {
        // Pager children are not kept in page order, and several can exist at once, so a child's
        // index cannot serve as its page position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // position is a non-public field of ViewPager.LayoutParams, so it is read by
            // reflection.
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) {
                return page;
            }
        }
        // Thrown when no child matches, for example if the pager has not yet laid out its pages.
        throw new AssertionError("no current page");
    }

    @Test
    public void savedFilesOpenInThePagerAndSaveCopiesTheCurrentOneOnce() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_dir_name));
        folder.mkdirs();
        File image = new File(folder, "a_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x4 JPEG, so the file decodes as an image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(folder, "b_clip.mp4");
        // The mp4 only needs its name and a few bytes; it is never played here.
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // The text file must stay out of the list, which is why two rows are expected from three
        // files.
        new File(folder, "notes.txt").createNewFile();

        OfflineVideoActivity list = Robolectric.buildActivity(OfflineVideoActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_files);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each row shows the file's absolute path in its title view.
        ListRows.rowShowing(rows, R.id.title, video.getAbsolutePath()).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        OfflineVideoPlayActivity player = Robolectric.buildActivity(OfflineVideoPlayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = player.findViewById(R.id.viewpager);
        // The tapped video opens as page 1, after the image at page 0. Its page shows the video
        // player and hides the image view.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.video_player).getVisibility());
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.image).getVisibility());

        // Going to page 0, the image, swaps which of the two views is visible.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.video_player).getVisibility());

        // Saving copies the current page's file, the image, into the gallery folder byte for byte.
        player.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved In Gallery !", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory() + "/" + player.getString(R.string.gallery_dir_name), image.getName());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));

        // The menu's save action on the same file only shows a toast, so the file is copied once.
        shadowOf(player).clickMenuItem(R.id.action_save);
        assertEquals("Already Saved !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSavedFolderListsNothing() {
        // This test writes no folder, and the list is expected to have no rows.
        OfflineVideoActivity list = Robolectric.buildActivity(OfflineVideoActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_files)).getAdapter().getItemCount());
    }
}
