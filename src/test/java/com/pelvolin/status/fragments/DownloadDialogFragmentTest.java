/*
 * Drives the download dialog from the player screens under Robolectric, with the app's http
 * traffic going to StandInServer. It checks the saved file, the share intents and toasts, and what
 * happens on a cancel, a dismissal, a dropped connection or an app folder that can't be made.
 * HoldingProxy is put between the app and the server through the http.proxyPort system property
 * and holds back the tail of a video stream, so a test can act while a download is part done. Its
 * close() must run in finally to point traffic back.
 */
package com.pelvolin.status.fragments;

import static com.pelvolin.status.VideoCards.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.pelvolin.status.R;
import com.pelvolin.status.RegularVideoPlay;
import com.pelvolin.status.StandInServer;
import com.pelvolin.status.VideoCards;
import com.pelvolin.status.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class DownloadDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // FileProvider keeps its roots from the first use; each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The file the app saves a video as: `<title><id>.mp4` in the app folder. */
    private static File saved(Intent fromList) {
        return new File(Environment.getExternalStorageDirectory(),
                "VideoStatus/" + fromList.getStringExtra("TITLE") + fromList.getStringExtra("ID") + ".mp4");
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-slot array lets the polled lambda keep the intent it took. getNextStartedActivity
        // removes the intent it returns, so it can't be read a second time.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    private static DownloadDialogFragment dialog(AppCompatActivity activity) {
        return (DownloadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("showSpeed");
    }

    /** Taps the player's more button; the download dialog it opens. */
    private static DownloadDialogFragment openDownload(PlayVideo play) {
        VideoCards.tap(play.findViewById(R.id.lnr_more));
        // Showing a dialog fragment commits a transaction that runs later; without this, the
        // lookup below would find nothing.
        play.getSupportFragmentManager().executePendingTransactions();
        return dialog(play);
    }

    /** Waits for the dialog's download task to start and end; the task. */
    private static AsyncTask<?, ?, ?> finishedTask(DownloadDialogFragment download) throws InterruptedException {
        AsyncTask<?, ?, ?>[] task = new AsyncTask<?, ?, ?>[1];
        // downloadTask is a private field that stays null until the dialog starts its task, so
        // both the field and the status are polled.
        await(() -> (task[0] = ReflectionHelpers.getField(download, "downloadTask")) != null
                && task[0].getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, task[0].getStatus());
        return task[0];
    }

    @Test
    public void downloadsTheVideoWithProgressIntoTheAppFolderAndSharesItsContentUriThroughAChooser() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        DownloadDialogFragment download = openDownload(play);
        assertNotNull(download);

        // The chooser is started only after the download, so waiting for it also waits for the
        // file and the final progress.
        Intent chooser = nextStarted(play);
        assertEquals("100 %", download.txtSize.getText().toString());
        assertEquals(100, download.splash_screen_progress_bar.getProgress());
        // The expected bytes are the server's stream for this video's id, and the saved file must
        // match them exactly.
        byte[] video = StubServer.streamBytes(intent.getStringExtra("ID"), 22);
        assertArrayEquals(video, java.nio.file.Files.readAllBytes(saved(intent).toPath()));

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream must be the FileProvider content URI for the saved file under that authority,
        // not a file URI.
        assertEquals(FileProvider.getUriForFile(play, "com.true.love.status.provider", saved(intent)), uri);
        assertEquals("Ready to share \uD83D\uDE0E", ShadowToast.getTextOfLatestToast());
        // The dialog removes itself once the share has started.
        assertNull(dialog(play));
    }

    @Test
    public void aSavedVideoIsSharedToTheChosenAppWithoutADownload() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        Intent intent = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        RegularVideoPlay play = Robolectric.buildActivity(RegularVideoPlay.class, intent).setup().get();
        shadowOf(play.getPackageManager()).installPackage(whatsapp);

        VideoCards.tap(play.findViewById(R.id.lnr_whatsapp));
        Intent first = nextStarted(play);
        assertEquals("com.whatsapp", first.getPackage());
        assertEquals(Intent.ACTION_SEND, first.getAction());
        // Kept to show that the second share reuses the file without writing it again.
        long savedAt = saved(intent).lastModified();

        // Waits for the first dialog to go, so the check after the second tap can't be met by the
        // first dialog.
        await(() -> dialog(play) == null);
        VideoCards.tap(play.findViewById(R.id.lnr_whatsapp));
        // Read without waiting: with the file already saved, the second tap starts the share at
        // once and opens no dialog.
        Intent again = shadowOf(play).getNextStartedActivity();
        assertNull(dialog(play));
        assertEquals("com.whatsapp", again.getPackage());
        assertEquals(first.<Uri>getParcelableExtra(Intent.EXTRA_STREAM), again.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(savedAt, saved(intent).lastModified());
    }

    @Test
    public void dismissingMidwayCancelsTheDownloadDeletesThePartAndSharesNothing() throws Exception {
        Intent intent = VideoCards.tapFirst("New Feeling Love Video Status", 0, 0);
        NewPlayActivity play = Robolectric.buildActivity(NewPlayActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), NewPlayActivity.class)).setup().get();
        int serverPort = StandInServer.start();
        // The proxy holds back the video's last 1000 bytes, so the download stalls with a partial
        // file on disk.
        HoldingProxy proxy = new HoldingProxy(serverPort);
        try {
            VideoCards.tap(play.findViewById(R.id.rl_more));
            play.getSupportFragmentManager().executePendingTransactions();
            DownloadDialogFragment download = dialog(play);
            File part = saved(intent);
            // A partial file and some progress text must both appear first, so the cancel lands
            // mid-download.
            await(() -> part.length() > 0 && download.txtSize.getText().length() > 0);
            assertTrue(part.length() > 0);
            assertTrue(part.length() < StubServer.streamBytes(intent.getStringExtra("ID"), 22).length);

            // This is the cancel a back press causes. Idling the main looper then runs the
            // dialog's cancel callbacks and shows the toast.
            download.getDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Download Cancelled ! \uD83D\uDE0F ", ShadowToast.getTextOfLatestToast());
            // Releasing sends the held tail, so the task's blocked read returns and the task can
            // end. Without it, the task would wait out the proxy's ten-second limit.
            proxy.release.countDown();
            AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(download, "downloadTask");
            await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(task.isCancelled());
            assertFalse(part.exists());
            assertNull(shadowOf(play).getNextStartedActivity());
        } finally {
            // Always run, so that later traffic goes straight to the server again and no relay
            // stays blocked.
            proxy.close(serverPort);
        }
    }

    @Test
    public void aConnectionDroppedMidwayKeepsNoPartAndSharesNothing() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        int serverPort = StandInServer.start();
        HoldingProxy proxy = new HoldingProxy(serverPort);
        // With cut set, the relay closes the connection without the last 1000 bytes, so the app
        // sees a short body.
        proxy.cut = true;
        try {
            DownloadDialogFragment download = openDownload(play);
            finishedTask(download);
            assertFalse(saved(intent).exists());
            assertNull(shadowOf(play).getNextStartedActivity());
        } finally {
            proxy.close(serverPort);
        }
    }

    @Test
    public void dismissedWhileTheSavedVideoIsScannedItSharesNothing() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        int serverPort = StandInServer.start();
        HoldingProxy proxy = new HoldingProxy(serverPort);
        try {
            DownloadDialogFragment download = openDownload(play);
            // The task field is set once the stream is found, and only then is the held tail
            // released.
            await(() -> ReflectionHelpers.getField(download, "downloadTask") != null);
            proxy.release.countDown();
            // get blocks until the background work has returned. The task's completion still waits
            // on the main looper, so the dismissal below comes before it.
            ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(download, "downloadTask").get(10, TimeUnit.SECONDS);
            download.dismiss();
            play.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(StubServer.streamBytes(intent.getStringExtra("ID"), 22), java.nio.file.Files.readAllBytes(saved(intent).toPath()));
            assertNull(shadowOf(play).getNextStartedActivity());
        } finally {
            proxy.close(serverPort);
        }
    }

    @Test
    public void dismissedBeforeTheStreamIsFoundItDownloadsNothing() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        // Dismissed straight after opening, before the background lookup can post back.
        openDownload(play).dismiss();
        play.getSupportFragmentManager().executePendingTransactions();
        // The sleeps give background work time to post to the main looper, and each idle runs what
        // was posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved(intent).exists());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void anAppFolderThatCannotBeMadeEndsTheDownloadWithoutACrash() throws Exception {
        Intent intent = VideoCards.tapFirst("All Full Screen", 0, 1);
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        // A plain file sitting where the app folder should be means the folder can't be made.
        assertTrue(saved(intent).getParentFile().createNewFile());
        DownloadDialogFragment download = openDownload(play);
        // A task whose background work throws ends marked cancelled (on a device the app crashes).
        assertFalse(finishedTask(download).isCancelled());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    /**
     * A loopback proxy in front of the stand-in server for the app's http traffic: it passes every
     * answer on, but of a video stream only all but its last 1000 bytes until released, and when
     * cut, not those.
     */
    private static final class HoldingProxy implements Runnable {
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Set on the test thread and read on relay threads, hence volatile.
         */
        volatile boolean cut;
        /**
         * Port 0 takes any free port on the loopback address. The socket is bound here, so
         * connections queue even before run starts accepting.
         */
        private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final int target;

        HoldingProxy(int target) throws IOException {
            this.target = target;
            new Thread(this).start();
            // From here on, the http traffic routed by this system property reaches the proxy.
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
            // Connections OkHttp keeps open would bypass this proxy.
            ((OkHttpClient) ApiClient.getRetrofit().callFactory()).connectionPool().evictAll();
        }

        @Override
        public void run() {
            try {
                // Runs until close() closes the socket; accept then throws, which ends the loop.
                while (true) {
                    Socket client = socket.accept();
                    new Thread(() -> relay(client)).start();
                }
            } catch (IOException closed) {
                // close()
            }
        }

        private void relay(Socket client) {
            try (Socket app = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
                StringBuilder head = new StringBuilder();
                // Reads one byte at a time up to the blank line that ends the head, so nothing
                // past the head is taken from the stream.
                for (int c; head.indexOf("\r\n\r\n") < 0 && (c = app.getInputStream().read()) != -1; ) {
                    head.append((char) c);
                }
                // Drops any Connection or Proxy-Connection line, in any letter case, and asks for
                // Connection: close. The server then ends its answer by closing, so readAllBytes
                // below returns the whole answer.
                String request = head.toString().replaceAll("(?im)^(proxy-)?connection:.*\r\n", "")
                        .replace("\r\n\r\n", "\r\nConnection: close\r\n\r\n");
                server.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                byte[] answer = server.getInputStream().readAllBytes();
                // Only video stream requests, whose path contains /videoplayback?, are held back;
                // every other answer passes whole.
                int held = request.contains("/videoplayback?") ? 1000 : 0;
                OutputStream out = app.getOutputStream();
                out.write(answer, 0, answer.length - held);
                out.flush();
                // When cut, nothing more is written and the try closes both sockets, leaving the
                // app a short body. Otherwise the tail follows the release, or follows after ten
                // seconds without it.
                if (held > 0 && !cut) {
                    release.await(10, TimeUnit.SECONDS);
                    out.write(answer, answer.length - held, held);
                }
            } catch (IOException | InterruptedException e) {
                // the app hung up
            }
        }

        void close(int serverPort) throws IOException {
            release.countDown();
            // Points the app's traffic back at the server and drops pooled connections to the
            // proxy before the proxy closes.
            System.setProperty("http.proxyPort", String.valueOf(serverPort));
            ((OkHttpClient) ApiClient.getRetrofit().callFactory()).connectionPool().evictAll();
            socket.close();
        }
    }
}
