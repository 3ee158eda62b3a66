/*
 * Launches each screen from the intent the previous one started and records it. show builds the
 * activity, lets about 2 s of real time and 5 s of looper time pass for background loads, and lays
 * the decor view out at 480x800. It draws the view twice around a 500 ms idle, writes a PNG named
 * after the activity, and prints every visible non-empty text. Native graphics mode makes the
 * drawing produce real pixels. The same Home instance is clicked once per tile, and each click's
 * intent is taken from the queue before the next click.
 */
package com.pelvolin.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's run command: does the host's part. It starts the stand-in server, launches SplashScreen
 * as the launcher does, answers the storage prompt with Allow, follows the app to HomeActivity and
 * on into each of its six tiles, writing a PNG of every screen reached to target/screens and
 * printing the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * A path relative to the working directory; run creates it if it is missing.
     */
    private static final File SCREENS = new File("target/screens");
    private static final int[] TILES = {R.id.rl_main, R.id.rl_all_video, R.id.rl_offline, R.id.rl_download,
            R.id.rl_favourite, R.id.rl_all_category};

    @Test
    public void run() throws IOException, InterruptedException {
        StandInServer.start();
        SCREENS.mkdirs();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Granted before the answer, so the grant that is reported matches the app's permission
        // state.
        shadowOf(splash.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreenTest.answer(splash, PackageManager.PERMISSION_GRANTED);
        // After the grant, SplashScreen's started intent is HomeActivity's; show builds it and
        // returns it so the tiles can be clicked.
        Activity home = show(shadowOf(splash).getNextStartedActivity());
        for (int tile : TILES) {
            home.findViewById(tile).performClick();
            show(shadowOf(home).getNextStartedActivity());
        }
    }

    private Activity show(Intent intent) throws IOException, InterruptedException {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // 100 rounds of a 20 ms sleep plus a 50 ms looper advance.
        for (int i = 0; i < 100; i++) { // lets images and answers that load in the background arrive
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        // Nothing lays the window out at a real display size, so the root is measured and laid out
        // here at 480x800 to match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // starts the images' cross-fades, which run on the looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second draw captures the images once the looper has advanced 500 ms past the first
        // draw.
        root.draw(new Canvas(bitmap));
        File png = new File(SCREENS, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(activity.getClass().getSimpleName() + " -> " + png + "\n   " + texts);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Each intent here names its component class, and the cast assumes that class is an
            // Activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Views that are not visible are skipped along with their whole subtree, so their texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
