/*
 * Bottom sheet that turns a video link into one stream, saves it in the app folder on external
 * storage and then hands the saved file to a share intent. onCreate reads the link, title and
 * share target from the arguments that newInstance sets. onViewCreated plays a reveal animation
 * and starts extraction. extractAndDownload picks a stream and either shares a file that already
 * exists or calls startDownload, whose Retrofit callback runs DownloadTask to write the bytes and
 * advance the progress bar. shareVideo scans the finished file and sends it to the target that
 * shareTarget selects, and dismissing the sheet cancels a running DownloadTask.
 */
package com.pelvolin.status.fragments;

import okhttp3.ResponseBody;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelvolin.status.R;
import com.pelvolin.status.listeners.DownloadCallback;
import com.pelvolin.status.network.ApiClient;
import com.pelvolin.status.network.DownloadService;
import com.pelvolin.status.util.AppUtils;
import com.pelvolin.status.util.ImageUrls;
import com.pelvolin.status.util.SBApp;
import com.pelvolin.status.util.VideoMeta;
import com.pelvolin.status.util.YouTubeExtractor;
import com.pelvolin.status.util.YtFile;

import io.codetail.animation.ViewAnimationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DownloadDialogFragment extends BottomSheetDialogFragment implements DownloadCallback {

    /**
     * Application object, set in onCreate; shareVideo calls showInterstitialAd on it once a scan
     * completes.
     */
    SBApp sbApp;
    private String link;
    private String videoTitle;


    private final DownloadService apiService =
            ApiClient.getRetrofit().create(DownloadService.class);
    private Call<ResponseBody> downloadCall;
    private double totalSizeMb;
    private double downloadedSizeMb;
    private int totalMb;

    /**
     * The reveal in animateReveal grows over this card, and the card's bounds set the reveal's
     * centre and radius.
     */
    @BindView(R.id.cardDownload)
    CardView cardDownload;


    @BindView(R.id.scene)
    ImageView scene;
    @BindView(R.id.rlProgress)
    RelativeLayout layoutProgress;
    /**
     * Made visible and advanced from DownloadTask through runOnUiThread, because the task writes
     * the file on a background thread.
     */
    @BindView(R.id.splash_screen_progress_bar)
    ProgressBar splash_screen_progress_bar;


    /**
     * Shows the download percentage as text, for example "25 %".
     */
    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.txtTotalSize)
    TextView txtTotalSize;

    /**
     * Read from the INDEX argument in onCreate; shareVideo uses it to choose which share intent to
     * send.
     */
    private int shareTarget;

    private ApiCallController cancelHandler;
    /**
     * Set when a download response arrives. onDismiss reads it and cancels the task only while its
     * status is RUNNING.
     */
    DownloadTask downloadTask;

    /**
     * Use this to create the dialog: onCreate reads these three keys, and a fragment built without
     * arguments throws a NullPointerException there because getArguments() returns null.
     */
    public static DownloadDialogFragment newInstance(String videoLink,String videoTitle,int id) {

        Bundle args = new Bundle();
        args.putString("LINK",videoLink);
        args.putString("TITLE",videoTitle);
        args.putInt("INDEX",id);
        DownloadDialogFragment fragment = new DownloadDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Rebuilds the save path from the same folder and file name that extractAndDownload,
     * startDownload and downloadFile use. All four must compute the same path, or the shared file
     * would not be the one that was written. Scanning registers the file with the media store, and
     * every later step runs inside the scan listener.
     */
    private void shareVideo(final YtFile ytFile)
    {
        final File saveFile = new File(new File(Environment.getExternalStorageDirectory() + "/" +

                getResources().getString(R.string.app_dir_name)),
                videoFileName(videoTitle, ytFile));


        MediaScannerConnection.scanFile(this.getActivity(),
                new String[]{saveFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                        // A dialog dismissed meanwhile has left its activity and shares nothing.
                        if (!isAdded())
                            return;

                        // The listener may run off the main thread, so the toast and the ad are
                        // posted to the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Ready to share \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                                sbApp.showInterstitialAd();
                            }
                        });

                        // Lowercasing uses a fixed locale so the package id cannot change under
                        // locales with special casing rules, such as the Turkish dotted and
                        // dotless i.
                        String shareBody = "\n\n"+getString(R.string.app_name)+" App\n\nDownload app get awesome video status !\n\n"
                                +" https://play.google.com/store/apps/details?id="+getActivity().getPackageName().toLowerCase(Locale.ENGLISH);

                        // The authority must match a FileProvider that the app declares with a
                        // path covering the app folder; otherwise getUriForFile throws
                        // IllegalArgumentException.
                        Uri videoURI = FileProvider.getUriForFile(getActivity(), "com.true.love.status.provider", saveFile);

                        // 1 = WhatsApp, 2 = Instagram, 4 = Facebook, anything else = chooser
                        if (shareTarget == 1) {
                            try {
                                // dismiss() runs before the launch, so the sheet closes whether or
                                // not the target app is present.
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                // setPackage limits the send to one app. If that app is missing,
                                // startActivity throws ActivityNotFoundException and the catch
                                // shows a toast instead.
                                intent.setPackage("com.whatsapp");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", videoURI);
                                startActivity(intent);
                            } catch (ActivityNotFoundException unused) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        else if (shareTarget == 2) {
                            try {
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setPackage("com.instagram.android");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", videoURI);
                                startActivity(intent);
                            } catch (ActivityNotFoundException unused) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                        else if (shareTarget == 4) {
                            try {
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setPackage("com.facebook.katana");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", videoURI);
                                startActivity(intent);
                            } catch (ActivityNotFoundException unused) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        else {
                            try {
                                dismiss();

                                Intent intent = new Intent(Intent.ACTION_SEND);

                                intent.setType("video/*");
                                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Whatsapp Video Status");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                                startActivity(Intent.createChooser(intent,"Share Video Status"));

                            }
                            catch (ActivityNotFoundException unused) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    }
                });

    }




    /**
     * Results arrive through onExtractionComplete. If ytFiles is null, the dialog is no longer
     * added or no stream matches, nothing further happens and the sheet stays open with no
     * message.
     */
    private void extractAndDownload(final String link, final String videoTitle) {
        new YouTubeExtractor(getActivity()) {


            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                // A dialog dismissed before the streams came starts no download.
                if (ytFiles != null && isAdded()) {


                    // take the first itag 22 stream whose height is unknown (-1) or at least 360
                    for (int i = 0, itag = 22; i < ytFiles.size(); i++) {
                        // The SparseArray is walked by position rather than by key; keyAt gives
                        // the key stored at position i.
                        int key = ytFiles.keyAt(i);
                        YtFile ytFile = ytFiles.get(key);

                        if (ytFile.getFormat().getItag() == itag && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {

                            Log.e("url", ytFile.getUrl());

                            // mkdirs also creates missing parent folders. Its result is not
                            // checked, so a folder that cannot be made only shows up later, when
                            // the output file fails to open.
                            File file = new File(Environment.getExternalStorageDirectory() +"/"+getResources().getString(R.string.app_dir_name));
                            if (!file.exists())
                                file.mkdirs();
                            File saveFile = new File(file, videoFileName(videoTitle, ytFile));
                            // A file with this name counts as already downloaded, so it is shared
                            // again without any network request.
                            if (saveFile.exists())
                               shareVideo(ytFile);
                            else
                                startDownload(ytFile,videoTitle,getActivity());
                            // Returning here ends the loop after the first match, so at most one
                            // download or share starts per extraction.
                            return;


                        }
                    }


                }
            }
        }.extract(link, true, false);
    }

    /**
     * Joins the title and the format's extension, then replaces slash, backslash and NUL with '_'
     * so the title cannot add folders to the path or cut it short. For example, title "Sad/Love"
     * with extension "mp4" gives "Sad_Love.mp4", and a null title becomes "null.mp4" through
     * string concatenation.
     */
    private static String videoFileName(String title, YtFile ytFile) {
        String name = title + "." + ytFile.getFormat().getExt();
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    private void animateReveal(final View view) {

        // Posting to the view's queue delays the work until after layout, so the card's bounds are
        // measured and not zero.
        view.post(new Runnable() {
            @Override
            public void run() {

                // The centre sits a quarter of the way across, at top plus bottom. With the card
                // at top 0, bottom 800, right 400 and width 400, cx = 100 and cy = 800. The radius
                // becomes hypot(max(100, 300), max(800, 0)) = hypot(300, 800), about 854, which
                // reaches the card's farthest corner.
                int cx = cardDownload.getRight() / 4;
                int cy = cardDownload.getTop() + cardDownload.getBottom();
                float finalRadius = (float) Math.hypot(Math.max(cx, cardDownload.getWidth() - cx), Math.max(cy, cardDownload.getHeight() - cy));
                Animator anim = ViewAnimationUtils.createCircularReveal(cardDownload, cx, cy, 0, finalRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params on its root element are not
        // resolved against a container.
        View v = inflater.inflate(R.layout.fragment_download_progress, null);

        // The fullscreen flag is set on the host activity's window, not on the dialog's own
        // window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding fills the @BindView fields through DownloadDialogFragment_ViewBinding. It must
        // happen before anything touches those views, including the reveal, the Picasso load and
        // the progress updates.
        ButterKnife.bind(this, v);



        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animateReveal(view);
        // Extraction starts only once the view exists, and it relies on link and videoTitle, which
        // onCreate has already set.
        extractAndDownload(link,videoTitle);

    }

    /**
     * Repeats the folder and existence checks, so a direct call still shares an existing file
     * instead of downloading it again. Without a network it returns without a request or a
     * message. A successful response is streamed by DownloadTask. An unsuccessful response, or one
     * that arrives after the dialog has left its activity, starts nothing, and a failure is only
     * printed.
     */
    public void startDownload(final YtFile ytFile, String videoTitle, Context context) {
        File appDir = new File(Environment.getExternalStorageDirectory() + "/" +

                                 getResources().getString(R.string.app_dir_name));
                    if (!appDir.exists())
                        appDir.mkdirs();
                    File videoFile = new File(appDir, videoFileName(videoTitle, ytFile));

        if (videoFile.exists())
            shareVideo(ytFile);
        else {
            if (AppUtils.isNetworkAvailable()) {
                downloadCall = apiService.fetchFromUrl(ytFile.getUrl());

                downloadCall.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        if (response.isSuccessful() && isAdded()) {
                            downloadTask = new DownloadTask();
                            // The argument order is fixed: downloadFile casts params[0] to the
                            // response and params[1] to the YtFile.
                            downloadTask.execute(response, ytFile);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: no-title dialog style
        setStyle(STYLE_NO_TITLE,R.style.MyFullscreenDialogTheme);

        // The arguments are read here, before onCreateView and onViewCreated run, because
        // extraction needs link and videoTitle.
        link = getArguments().getString("LINK");
        videoTitle= getArguments().getString("TITLE");
        shareTarget = getArguments().getInt("INDEX");

        // Created with this fragment; onCancel and onDismiss both call its cancel().
        cancelHandler=new ApiCallController(this);

        // The cast throws ClassCastException unless the application object is an SBApp.
        // getActivity() is not null here because onCreate runs while the fragment is attached.
        sbApp=(SBApp)getActivity().getApplication();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // This runs after onCreateView, so the scene view is already bound; Picasso loads the
        // image asynchronously and sets it when it arrives.
        Picasso.with(getActivity()).load(ImageUrls.sceneImageUrl).into(scene);


    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();


        }

    @Override
    public void onResume() {
        // Locks the orientation to portrait. onPause() restores full sensor rotation, so the two
        // must stay paired.
        super.onResume();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
       cancelHandler.cancel();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("dialog","onDismiss");
        // Only a RUNNING task is cancelled. cancel(true) also interrupts the task's thread, and
        // the read loop checks isCancelled() after each chunk so it can delete the partial file.
        if(downloadTask!=null&&downloadTask.getStatus()==AsyncTask.Status.RUNNING){
            downloadTask.cancel(true);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Download Cancelled ! \uD83D\uDE0F ", Toast.LENGTH_SHORT).show();
                }
            });
        }

        cancelHandler.cancel();


    }





    /**
     * Raw AsyncTask whose background step copies the streamed body into the save file. As an inner
     * class it reads videoTitle, the bound views and getActivity() directly from the fragment.
     */
    private class DownloadTask extends AsyncTask {
        protected Void downloadFile(Object... params) {
            Response<ResponseBody> response = (Response<ResponseBody>) params[0];
            final YtFile ytFile = (YtFile) params[1];


            // The body is read 4 KiB at a time through an 8 KiB buffered stream.
            byte data[] = new byte[1024 * 4];
            // Byte length reported by the response body; the progress percentage and the MB sizes
            // are computed against it.
            long fileSize = response.body().contentLength();
            InputStream bis = new BufferedInputStream(response.body().byteStream(), 1024 * 8);

            File file = new File(Environment.getExternalStorageDirectory() +"/"+getResources().getString(R.string.app_dir_name));
            if (!file.exists())
                file.mkdirs();
            File saveFile = new File(file, videoFileName(videoTitle, ytFile));

            OutputStream output = null;
            try {
                // If the file cannot be opened, the body is closed to free the connection, and the
                // task ends with nothing written or shared.
                output = new FileOutputStream(saveFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                response.body().close();
                return null;
            }

            double total = 0;

            int count;
            boolean failed = false;
            try {
                while ((count = bis.read(data)) != -1) {
                    // The check runs once per chunk, so a cancel takes effect after the read in
                    // progress returns.
                    if(isCancelled()) {
                        if(saveFile.exists()) {




                            Log.e("Fabric", saveFile.delete() ? "file Deleted :" + saveFile.getPath() : "file not Deleted :" + saveFile.getPath());


                        }
                        Log.e("Fabric", "doInBackground: Download Canclled And Break From Loop");

                        break;
                    }
                    // For a 10,485,760-byte body, after 2,621,440 bytes progress = 2,621,440 × 100
                    // / 10,485,760 = 25 and totalMb = 10. total is a double, so fractions are kept
                    // until the int cast.
                    total += count;
                    totalMb = (int) (fileSize / (Math.pow(1024, 2)));
                    int progress = (int) ((total * 100) / fileSize);

                    downloadedSizeMb = total / (Math.pow(1024, 2));
                    totalSizeMb = fileSize / (Math.pow(1024, 2));

                    // Each chunk posts one runnable to the main thread, since views may only be
                    // changed there. progress is an effectively final local, so the runnable
                    // captures the value for that chunk.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            txtSize.setText(String.valueOf(progress) + " %");
                            splash_screen_progress_bar.setVisibility(View.VISIBLE);
                            splash_screen_progress_bar.setProgress(progress);

                        }
                    });

                    // The chunk is written after the progress is posted, so the percentage shown
                    // can run one chunk ahead of the bytes on disk.
                    output.write(data, 0, count);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }

            try {
                output.flush();
                output.close();
                bis.close();
                // Sharing starts only after the output has been flushed and closed, so the scan
                // sees the complete file. A cancelled or failed download deletes its part, so it is
                // neither shared nor later taken for the saved video.
                if (!isCancelled() && !failed)
                    shareVideo(ytFile);
                else
                    saveFile.delete();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected  void updateProgress(Integer... progress)
        {
            super.onProgressUpdate(progress);
            publishProgress(progress[0]);


        }
        @Override
        protected Object doInBackground(Object[] params) {
            // Delegates to downloadFile, and the result is always null.
            return downloadFile(params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }
    }
}
