/*
 * Plays one online video in a full-screen activity and lets the user share it or pick a related
 * one. onCreate reads the intent extras and runs ExtractUrlTask on the watch URL for videoId. The
 * extractor callback picks one stream and passes it to startPlayer, which builds an ExoPlayer over
 * a caching data source and drives the spinner, error text and retry button from player events.
 * setupRelatedList fills a horizontal RecyclerView from a JSON file or asset, wrapped in
 * AdInterleavingAdapter. A tapped card replaces videoId, videoTitle and videoImage and reruns
 * extraction, and the share buttons go through shareToApp, which reuses a saved .mp4 or opens
 * DownloadDialogFragment.
 */
package com.pelvolin.status.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.pelvolin.status.R;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.RelatedFileAdapter;
import com.pelvolin.status.listeners.CardIndexListener;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.TitleListener;
import com.pelvolin.status.model.SearchItem;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.AppUtils;
import com.pelvolin.status.util.CacheDataSourceFactory;
import com.pelvolin.status.util.SBApp;
import com.pelvolin.status.util.VideoMeta;
import com.pelvolin.status.util.YouTubeExtractor;
import com.pelvolin.status.util.YtFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Three listener roles arrive through the adapters and the download dialog. onCardItemClick
 * switches the playing video, onTitleSelected closes the download dialog, and onCardSnippetClick
 * does nothing.
 */
public class PlayVideo extends android.support.v7.app.AppCompatActivity implements CardItemListener, CardIndexListener, TitleListener {
    private static final String TAG = "PlayVideo";
    /**
     * Evaluates to 7 on GINGERBREAD and later and to 1 below it; only the static initializer
     * computes it.
     */
    private static final int gridSpanCount = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? 1 : 7;
    /**
     * These three key strings pair onCreate's restore of savedInstanceState with the two-argument
     * onSaveInstanceState, so a rename must change both sides together.
     */
    private final String resumeWindowKey = "resumeWindow";
    private final String resumePositionKey = "resumePosition";
    private final String playerFullscreenKey = "playerFullscreen";
    @BindView(R.id.output_text_player)
    TextView txtNoVideoError;
    @BindView(R.id.retry)
    ImageView retry;
    @BindView(R.id.socialMedia)
    LinearLayout socialMedia;
    @BindView(R.id.rvRelatedVideo)
    RecyclerView rvRelatedVideo;
    @BindView(R.id.lnr_fb)
    ImageView lnrFacebook;
    @BindView(R.id.lnr_insta)
    ImageView lnrInsta;
    @BindView(R.id.lnr_more)
    ImageView lnrMore;
    @BindView(R.id.lnr_whatsapp)
    ImageView lnrWhatsapp;
    @BindView(R.id.rv_slide_up)
    ImageView rvSlideUp;
    /**
     * Root layout used only as the anchor view for every Snackbar in the share handlers.
     */
    @BindView(R.id.rootLayout)
    RelativeLayout dfd;

    /**
     * Spinner shared by ExtractUrlTask.onPreExecute, onCardItemClick, the extraction failure path
     * and the player listener, so any of them can show or hide it.
     */
    @BindView(R.id.pb_vid)
    ProgressBar pbVid;
    Animation slideUpAnimation;
    RelatedFileAdapter relatedAdapter;
    GridLayoutManager gridLayoutManager;
    TextView titleText;
    private Dialog fullscreenDialog;
    /**
     * Kept in a field so that onTitleSelected can dismiss the dialog once it is showing.
     */
    private DownloadDialogFragment downloadDialog;
    /**
     * Restored in onCreate and written back by the two-argument onSaveInstanceState along with
     * playerFullscreen.
     */
    private int resumeWindow;
    private long resumePosition;
    private ImageView fullscreenButton;
    private FrameLayout fullscreenContainer;
    boolean loaded = false;
    Handler handler = new Handler();
    private Animation fabHideAnimation, fabShowAnimation;
    /**
     * fromFragment picks the related-list source in setupRelatedList: 1 is a JSON array on
     * external storage, 4 is an asset of YouTubeVideo items, 2 skips the list, and any other value
     * is an asset of SearchItem items. isFromOnline equal to 1 then re-reads the storage file.
     */
    private int fromFragment, isFromOnline;
    JZVideoPlayerStandard jzVideoPlayer;
    android.support.design.widget.BottomSheetDialogFragment shareDialog;
    private String youtubeBaseUrl;
    /**
     * Intent flag passed unchanged to both related-list adapters; 0 when the extra is absent.
     */
    int isPortrait;
    /**
     * Holds the URL of the last stream handed to startPlayer.
     */
    String streamUrl;
    private ArrayList<SearchItem> relatedVideos = new ArrayList<>();
    private ArrayList<YouTubeVideo> relatedPlaylistVideos = new ArrayList<>();
    private ArrayList<Object> pendingItems = new ArrayList<>();

    private VideoListAdapter relatedVideoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String query = "", intentTitle;
    /**
     * currentVideoId stays as the launching intent's id and is the only id saved in the
     * one-argument onSaveInstanceState. videoId, videoTitle and videoImage follow whichever video
     * is playing.
     */
    private String currentVideoId, videoId, videoTitle, videoImage, fullScreenFlag, flagExtra;
    /**
     * True while playerView sits inside fullscreenDialog; the fullscreen button and the dialog's
     * back handler read it to choose a direction.
     */
    private boolean playerFullscreen = false;
    private VideoFetchCallback playbackHelper;
    SBApp app;
    SimpleExoPlayer player;
    com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    DefaultHttpDataSourceFactory dataSourceFactory;
    Uri videoUri;
    PlayerView playerView;
    MediaSource mediaSource;
    /**
     * Upper cache size for each player: 50 * 1024 * 1024 = 52,428,800 bytes, passed to
     * CacheDataSourceFactory in startPlayer.
     */
    private long maxCacheBytes = 50 * 1024 * 1024;
    /**
     * Second size for CacheDataSourceFactory: 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    private long minCacheBytes = 2 * 1024 * 1024;
    /**
     * True while the four share buttons are shown and enabled. onFABClick toggles it, and
     * shareToApp and onCardItemClick clear it before they act.
     */
    private Boolean fabOpen = false;

    public PlayVideo() {
    }

    /**
     * Loads a whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. A missing asset throws IOException, which setupRelatedList catches.
     */
    public static String readAsset(String filename, Context context) throws IOException {
        java.io.InputStream input = context.getAssets().open(filename);
        byte[] buffer = new byte[input.available()];
        input.read(buffer);
        input.close();

        return new String(buffer);
    }

    /**
     * appId 1, 2 and 4 each target one fixed package and show a Toast when that package is
     * missing. Any other value, such as 8 from the more button, goes through the system chooser
     * instead.
     */
    private void shareVideo(final int appId, File file) {
        // getUriForFile throws IllegalArgumentException when the authority string or the file's
        // folder does not match a FileProvider declared for the app, and shareVideo has no catch
        // for that case.
        Uri uri = FileProvider.getUriForFile(this, "com.true.love.status.provider", file);

        // Message attached as EXTRA_TEXT to every branch: the app name followed by a store link
        // built from the lower-cased package name.
        final String shareBody = "\n\n" + getString(R.string.app_name) + " App" +
                "\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (appId == 1) {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("video/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(whatsappIntent);

            } catch (ActivityNotFoundException unused) {
                // runOnUiThread runs the Toast at once when already on the main thread and posts
                // it to that thread otherwise, so each branch shows its message from any caller
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlayVideo.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else if (appId == 2) {
            try {
                Intent instaIntent = new Intent(Intent.ACTION_SEND);
                instaIntent.setPackage("com.instagram.android");
                instaIntent.setType("video/*");
                instaIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                instaIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(instaIntent);

            } catch (ActivityNotFoundException unused) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appId == 4) {
            try {
                Intent fbIntent = new Intent(Intent.ACTION_SEND);
                fbIntent.setPackage("com.facebook.katana");
                fbIntent.setType("video/*");
                fbIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                fbIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                fbIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(fbIntent);

            } catch (ActivityNotFoundException unused) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));

            } catch (ActivityNotFoundException unused) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Collapses the share buttons, pauses playback, then either shares a video file already saved
     * for this title and id or starts a download for it. appId is passed on unchanged, so it must
     * be one of the values shareVideo understands.
     */
    private void shareToApp(int appId) {
        if (fabOpen) {
            lnrWhatsapp.startAnimation(fabHideAnimation);
            lnrInsta.startAnimation(fabHideAnimation);
            lnrFacebook.startAnimation(fabHideAnimation);
            lnrMore.startAnimation(fabHideAnimation);

            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);
            fabOpen = false;
        }

        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        // The folder is named by R.string.folder under external storage. mkdirs runs only when the
        // folder is missing, and its result is not checked.
        File newDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder));
        if (!newDir.exists())
            newDir.mkdirs();
        // The name joins title and id with no separator; title "Rain" and id "x9" give
        // "Rainx9.mp4". A different video with the same joined string would reuse that file.
        File file = new File(newDir, videoTitle + videoId + ".mp4");
        if (file.exists()) {
            shareVideo(appId, file);
            return;
        }

        Bundle param = new Bundle();
        param.putString("CLICK_VIDEO_SHARE", videoId);

        // The dialog gets the watch URL, the same base name the check above looks for with .mp4
        // added, and the appId of the button that was pressed.
        downloadDialog = DownloadDialogFragment.newInstance(youtubeBaseUrl + videoId, videoTitle + videoId, appId);
        downloadDialog.setCancelable(true);
        downloadDialog.show(getSupportFragmentManager(), "showSpeed");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch turns a missing package into false.
     */
    @SuppressLint("WrongConstant")
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isRelatedVisible() {
        return rvRelatedVideo.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Must run before enterFullscreen, which adds playerView to this dialog; onCreate calls it
     * first. The overridden back handler moves the player back into the layout before the default
     * back dismisses the dialog.
     */
    private void createFullscreenDialog() {
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (playerFullscreen)
                    exitFullscreen();
                super.onBackPressed();
            }
        };

    }

    /**
     * A view can have only one parent, and adding one that still has a parent throws
     * IllegalStateException, so playerView is detached before it moves into the dialog.
     */
    private void enterFullscreen() {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        parent.removeView(playerView);

        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(PlayVideo.this, R.drawable.ic_fullscreen_skrink));

        playerFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * Puts playerView back into R.id.youtube_activity_list_frameLayout as that frame's last child,
     * then dismisses the dialog and restores the expand icon.
     */
    private void exitFullscreen() {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        parent.removeView(playerView);

        FrameLayout frameLayout = findViewById(R.id.youtube_activity_list_frameLayout);
        frameLayout.addView(playerView);

        playerFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(PlayVideo.this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Looks up the custom fullscreen button and container inside the ExoPlayer controller layout.
     * playerView must already be set, and onCreate assigns it before calling this.
     */
    private void bindPlayerControls() {
        PlaybackControlView controlView = (PlaybackControlView) playerView.findViewById(R.id.exo_controller);
        fullscreenButton = controlView.findViewById(R.id.fullscreenButton);
        fullscreenContainer = controlView.findViewById(R.id.fullscreenContainer);

        fullscreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!playerFullscreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }

        });
    }

    /**
     * Builds the related list from one JSON source chosen by fromFragment, then, when isFromOnline
     * is 1, a second pass reloads it from the storage file. The RecyclerView receives
     * linearLayoutManager.
     */
    private void setupRelatedList() {
        gridLayoutManager = new GridLayoutManager(PlayVideo.this, 2, GridLayoutManager.HORIZONTAL, false);
        // every seventh item spans both rows
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // With a span count of 2, positions 6, 13 and 20 return 2 and fill both rows;
                // positions 0 to 5 and 7 to 12 take one row each.
                if ((i + 1) % 7 == 0) {
                    return 2;
                }
                return 1;
            }
        });

        linearLayoutManager = new LinearLayoutManager(PlayVideo.this, LinearLayoutManager.HORIZONTAL, false);
        rvRelatedVideo.setLayoutManager(linearLayoutManager);

        try {
            if (fromFragment == 1) {
                // Path is <external storage>/<R.string.folder>/<query>.json, and the file must
                // hold a bare JSON array. A missing file ends in the IOException catch with no
                // adapter set.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder) + "/" + query + ".json");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String jsonString = sb.toString();

                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Parsing with JSONArray first makes malformed text fail with JSONException. Its
                // toString output is what Gson then maps to the list type.
                JSONArray jsonArray = new JSONArray(jsonString);
                Type type = new com.google.gson.reflect.TypeToken<List<SearchItem>>() {
                }.getType();
                relatedVideos = gson.fromJson(jsonArray.toString(), type);
                // Shuffling gives the related items a random order on each launch.
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);

                relatedVideoAdapter = new VideoListAdapter(PlayVideo.this, relatedVideos, this, isPortrait);
                // The real adapter is wrapped with the banner ad unit id and the app-wide native
                // ads manager; the RecyclerView only ever holds the wrapper.
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_banner_ad), relatedVideoAdapter, app.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(ad);
            } else if (fromFragment == 4) {
                // Assets for this branch are JSON objects whose "items" array holds YouTubeVideo
                // entries; a missing "items" key throws JSONException.
                String videoData = readAsset(query + ".json", PlayVideo.this);

                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject jsonObject = new JSONObject(videoData);
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                Type type = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                }.getType();
                relatedPlaylistVideos = gson.fromJson(jsonArray.toString(), type);
                Collections.shuffle(relatedPlaylistVideos);
                Collections.shuffle(relatedPlaylistVideos);

                relatedAdapter = new RelatedFileAdapter(PlayVideo.this, relatedPlaylistVideos, this, isPortrait);
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_banner_ad), relatedAdapter, app.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(ad);
            } else {
                // Same asset layout as the branch for 4, but the items are mapped to SearchItem
                // and shown through VideoListAdapter.
                String videoData = readAsset(query + ".json", PlayVideo.this);

                com.google.gson.Gson gson = new com.google.gson.Gson();
                JSONObject jsonObject = new JSONObject(videoData);
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                Type type = new com.google.gson.reflect.TypeToken<List<SearchItem>>() {
                }.getType();
                relatedVideos = gson.fromJson(jsonArray.toString(), type);
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);

                relatedVideoAdapter = new VideoListAdapter(PlayVideo.this, relatedVideos, this, isPortrait);
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_banner_ad), relatedVideoAdapter, app.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(ad);
            }

        } catch (IOException e) {
            // A missing file or asset is only logged, a JSON error is ignored, and either way the
            // list keeps whatever adapter it had.
            e.printStackTrace();
        } catch (JSONException e) {

        }
        // Runs after the branch above has finished, so when this file loads its adapter replaces
        // the one just set. When the file is missing, the earlier adapter stays.
        if (isFromOnline == 1) {
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder) + "/" + query + ".json");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String jsonString = sb.toString();
                if (jsonString == null) {
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JSONArray jsonArray = new JSONArray(jsonString);
                    Type type = new com.google.gson.reflect.TypeToken<List<YouTubeVideo>>() {
                    }.getType();
                    // Unlike the fromFragment 1 branch, the same storage file is mapped here to
                    // YouTubeVideo and shown through RelatedFileAdapter.
                    relatedPlaylistVideos = gson.fromJson(jsonArray.toString(), type);
                    Collections.shuffle(relatedPlaylistVideos);
                    Collections.shuffle(relatedPlaylistVideos);

                    relatedAdapter = new RelatedFileAdapter(PlayVideo.this, relatedPlaylistVideos, this, isPortrait);
                    AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_banner_ad), relatedAdapter, app.getNativeAdsManager()).build();
                    rvRelatedVideo.setAdapter(ad);
                } catch (JSONException e) {

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setPlayWhenReady(false) keeps the player prepared at its current position, so resumePlayer
     * can continue without re-preparing.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onCardSnippetClick(CardView cardView, SearchItem video, int position) {
    }

    @Override
    public void onCardItemClick(CardView cardView, YouTubeVideo video, int position) {
        if (fabOpen) {
            lnrWhatsapp.startAnimation(fabHideAnimation);
            lnrInsta.startAnimation(fabHideAnimation);
            lnrFacebook.startAnimation(fabHideAnimation);
            lnrMore.startAnimation(fabHideAnimation);

            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);
            fabOpen = false;
        }

        // Later shares and retries read videoId, videoTitle and videoImage, so they now follow the
        // tapped card. currentVideoId keeps the id from the launching intent.
        videoId = video.getId();
        videoTitle = video.getTitle();
        videoImage = video.getUrl();

        // Resets the screen to its loading state, spinner visible and player and error hidden,
        // before the new extraction starts.
        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);

        titleText.setText(videoTitle);  // here is title set..
        // Pauses the previous stream while the new URL is extracted; startPlayer later releases it
        // and builds a new player.
        pausePlayer();
        // Extraction uses the tapped card's id. The retry button reads videoId, which was just
        // updated, so a retry also targets this card.
        new ExtractUrlTask().execute(youtubeBaseUrl + video.getId());
    }

    /**
     * Each call builds a new track selector and player from the stream URL. Earlier calls share
     * nothing with it except the cache sizes.
     */
    public void startPlayer(final String videoURL) {
        try {
            Log.e(TAG, "onCreate: -------------------------------------------------------------------------");

            playerView.setVisibility(View.VISIBLE);

            // 1. Create a default TrackSelector
            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter));

            // 2. Create the player
            if (player != null) player.release();
            // Only one player is kept in the field, so the previous instance is released before it
            // is replaced and its resources are not leaked.
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            videoUri = Uri.parse(videoURL);
            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(this, maxCacheBytes, minCacheBytes);
            // The progressive media source reads through the caching factory with no event handler
            // or listener attached.
            mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(videoUri, cacheDataSourceFactory, extractorsFactory, null, null);

            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.addListener(new Player.EventListener() {
                              @Override
                              public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                              }

                              @Override
                              public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                              }

                              // Buffering brings the spinner to the front so it draws above the
                              // player view, and ready hides it; the idle and ended states leave
                              // the screen unchanged.
                              @Override
                              public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                  Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + playbackState);
                                  switch (playbackState) {
                                      case Player.STATE_IDLE:
                                          break;
                                      case Player.STATE_BUFFERING:
                                          pbVid.bringToFront();
                                          pbVid.setVisibility(View.VISIBLE);
                                          break;
                                      case Player.STATE_READY:
                                          pbVid.setVisibility(View.GONE);
                                          break;
                                      case Player.STATE_ENDED:
                                          break;
                                      default:
                                          break;
                                  }
                              }

                              @Override
                              public void onPlayerError(ExoPlaybackException error) {
                                  // Hides the player and shows retry; the retry listener set in
                                  // onCreate reruns ExtractUrlTask for the current videoId.
                                  playerView.setVisibility(View.GONE);
                                  Log.e(TAG, "onPlayerError: " + error.getMessage());

                                  // Play again button when error occur
                                  retry.setVisibility(View.VISIBLE);
                              }

                              @Override
                              public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                              }

                              @Override
                              public void onPositionDiscontinuity(int reason) {

                              }

                              @Override
                              public void onLoadingChanged(boolean isLoading) {
                                  // The loading flag also drives the spinner, so it can appear
                                  // while the player is already in the ready state and fetching
                                  // more data.
                                  if (isLoading) {
                                      pbVid.setVisibility(View.VISIBLE);
                                  } else {
                                      pbVid.setVisibility(View.GONE);
                                  }
                              }

                              @Override
                              public void onRepeatModeChanged(int repeatMode) {

                              }

                              @Override
                              public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                              }

                              @Override
                              public void onSeekProcessed() {

                              }
                          }
            );

            // Playback starts as soon as the player reaches the ready state.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            // Any exception during setup is only logged, and playerView stays visible with no
            // player behind it.
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onTitleSelected(String title) {
        Bundle params = new Bundle();
        params.putString("PLAY_VIDEO_FRAGMENT", title);

        // Each check guards the next: the fragment may be null, its dialog may not exist yet, or
        // the dialog may already be hidden.
        if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing())
            downloadDialog.dismiss();

    }

    /**
     * Chosen in onCreate when fromFragment is 2; the related list is never loaded on that path.
     */
    public void showFragmentPlaceholder() {
    }

    @Override
    public void onBackPressed() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        // The interstitial request goes through the application object before the default back
        // handling finishes the activity.
        app.showInterstitialAd();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so the first layout already draws without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play);

        // Only the first launch arrives with a null bundle; on recreation the resume fields and
        // the fullscreen flag come back here.
        if (savedInstanceState != null) {
            resumeWindow = savedInstanceState.getInt(resumeWindowKey);
            resumePosition = savedInstanceState.getLong(resumePositionKey);
            playerFullscreen = savedInstanceState.getBoolean(playerFullscreenKey);
        }
        // Binding must come before any use of the @BindView fields, such as the retry listener
        // further down.
        ButterKnife.bind(this);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        fabShowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_show_animation);
        fabHideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_hide_animation);

        jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoPlayer);
        playbackHelper = new VideoFetchCallback(PlayVideo.this);

        currentVideoId = getIntent().getStringExtra("ID");
        videoId = currentVideoId;
        intentTitle = getIntent().getStringExtra("TITLE");
        videoTitle = intentTitle;
        videoImage = getIntent().getStringExtra("IMG");

        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        flagExtra = getIntent().getStringExtra("flag");
        // Both int extras default to 0 when absent, which makes setupRelatedList take its plain
        // asset branch.
        fromFragment = getIntent().getIntExtra("isFromFragment", 0);
        query = getIntent().getStringExtra("query");
        isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        isPortrait = getIntent().getIntExtra("IS_PORTRAIT", 0);

        app = (SBApp) getApplication();
        playerView = findViewById(R.id.exoplayer);
        titleText = findViewById(R.id.headerTitle);
        titleText.setText(videoTitle);   // Here is Header title Text!..

        createFullscreenDialog();
        bindPlayerControls();
        // Must be set before the first ExtractUrlTask and before any retry click, because both
        // append videoId to this prefix.
        youtubeBaseUrl = "http://youtube.com/watch?v=";

        // The JZ player view stays invisible, and playback runs only through the ExoPlayer view.
        jzVideoPlayer.setVisibility(View.INVISIBLE);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExtractUrlTask().execute(youtubeBaseUrl + videoId);
            }
        });

        // Starts the first extraction for the intent's id, and playback begins only from that
        // callback.
        new ExtractUrlTask().execute(youtubeBaseUrl + videoId);

        // A null query skips the related list, because every source path is built from query +
        // ".json".
        if (query != null) {
            if (fromFragment == 2) {
                showFragmentPlaceholder();
            } else {
                setupRelatedList();
            }
        } else {
            Log.e(TAG, "onCreate: Null Query Passed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.printLog(TAG, "onDestroy");
        // Releasing here frees the last player that startPlayer created.
        if (player != null) player.release();
    }

    @OnClick(R.id.lnr_more)
    public void onFABClick(View view) {
        // The same animation and enabled state are applied to all four buttons, so they always
        // collapse or expand together.
        if (fabOpen) {
            lnrWhatsapp.startAnimation(fabHideAnimation);
            lnrInsta.startAnimation(fabHideAnimation);
            lnrFacebook.startAnimation(fabHideAnimation);
            lnrMore.startAnimation(fabHideAnimation);
            fabOpen = false;

            lnrWhatsapp.setEnabled(false);
            lnrInsta.setEnabled(false);
            lnrFacebook.setEnabled(false);
            lnrMore.setEnabled(false);
        } else {
            lnrWhatsapp.startAnimation(fabShowAnimation);
            lnrInsta.startAnimation(fabShowAnimation);
            lnrFacebook.startAnimation(fabShowAnimation);
            lnrMore.startAnimation(fabShowAnimation);
            lnrWhatsapp.setEnabled(true);
            lnrInsta.setEnabled(true);
            lnrFacebook.setEnabled(true);
            lnrMore.setEnabled(true);
            fabOpen = true;
        }
    }

    @OnClick(R.id.lnr_fb)
    public void onFacebook(View view) {

        // Installation is checked first, then connectivity; appId 4 makes shareVideo target the
        // same package that is checked here.
        if (!isAppInstalled("com.facebook.katana")) {
            Snackbar.make(dfd, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (AppUtils.isNetworkAvailable()) {
                shareToApp(4);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Installation is checked before connectivity. appId 2 targets the same package checked here.
     */
    @OnClick(R.id.lnr_insta)
    public void onInsta(View view) {
        if (!isAppInstalled("com.instagram.android")) {
            Snackbar.make(dfd, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (AppUtils.isNetworkAvailable()) {
                shareToApp(2);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.lnr_whatsapp)
    public void onWhatsapp(View view) {
        // appId 1 is also the code used by the storage-permission result path.
        if (!isAppInstalled("com.whatsapp")) {
            Snackbar.make(dfd, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        } else {
            if (AppUtils.isNetworkAvailable()) {
                shareToApp(1);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.lnr_more)
    public void onMoreClick(View view) {
        // Only connectivity is checked, because appId 8 takes the chooser branch in shareVideo,
        // which needs no particular app.
        if (AppUtils.isNetworkAvailable()) {
            shareToApp(8);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.printLog(TAG, "onPause");
        // Pausing keeps the player prepared, so onResume can continue from the same position.
        pausePlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 101 is the request code that the rationale dialog below reuses when it asks again.
            case 101: {
                // If request is cancelled, the result arrays are empty.
                boolean storageAccepted = false;

                // Every result must be granted, and the loop stops at the first denial. An empty
                // array leaves storageAccepted false, so a cancelled request counts as a denial.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        storageAccepted = true;
                    } else {
                        storageAccepted = false;
                        break;
                    }
                }

                // When the permission is granted, sharing resumes with appId 1 whatever button
                // started it.
                if (storageAccepted) {
                    shareToApp(1);
                } else {
                    // The rationale dialog appears only while the system still allows asking
                    // again; otherwise a Toast reports the failure.
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PlayVideo.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs phone permission.");
                        builder.setPositiveButton("Grant"
                                , new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // requestPermissions exists only from API 23, so on older
                                        // versions the Grant button just closes the dialog.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    101);
                                        }
                                    }
                                });


                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(PlayVideo.this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the "position" key written by the two-argument onSaveInstanceState; getLong
        // returns 0 when that key is absent.
        if (player != null) player.seekTo(savedInstanceState.getLong("position"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.printLog(TAG, "onResume");

        if (player != null) {
            resumePlayer();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the intent's id is saved here, not the id of a card tapped later.
        outState.putString("currentVideoID", currentVideoId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The platform calls this overload only for activities that use persistable mode; it
        // writes all four playback keys.
        outState.putInt(resumeWindowKey, resumeWindow);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, playerFullscreen);
        outState.putLong("position", player.getCurrentPosition());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick(R.id.lnr_share_link)
    public void onShareLink(View view) {
        // Hides the social row before opening the link dialog with the current id, title and
        // image. The dialog is kept in shareDialog so back can dismiss it.
        socialMedia.setVisibility(View.GONE);

        shareDialog = ShareVideoLinkDialogFragment.newInstance(videoId, videoTitle, videoImage);
        shareDialog.setCancelable(true);
        shareDialog.show(getSupportFragmentManager(), "link");
    }

    @OnClick(R.id.rv_slide_up)
    public void onSlideUp() {
        // Visibility decides the direction: a hidden list slides up and becomes visible, and a
        // visible one slides down and becomes GONE.
        if (!isRelatedVisible()) {
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            rvRelatedVideo.startAnimation(slide);
            rvRelatedVideo.setVisibility(View.VISIBLE);
        } else {
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            rvRelatedVideo.startAnimation(slide);
            rvRelatedVideo.setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute resets the views on the main thread, and doInBackground runs the extractor. The
     * result is always null, and onPostExecute hands it to onExtractionResult, which only calls
     * the base method.
     */
    private class ExtractUrlTask extends AsyncTask<String, Void, Integer> {

        protected Integer extractStreamUrl(String... params) {
            YouTubeExtractor mExtractor = new YouTubeExtractor(PlayVideo.this) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                    // A null ytFiles, or a set with no matching entry, shows the "Video Not
                    // Available" message and hides the spinner.
                    if (ytFiles != null) {
                        for (int i = 0; i < ytFiles.size(); i++) {
                            YtFile ytFile = ytFiles.get(ytFiles.keyAt(i));
                            // Playback starts on the first entry, in ascending key order, whose
                            // itag is 22 and whose height is unknown (-1) or at least 360. The
                            // return stops a second match from starting another player.
                            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {
                                startPlayer(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getFormat().getHeight());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getUrl());
                                streamUrl = ytFile.getUrl();
                                return;
                            }
                        }
                    }
                    // The failure path is reached when ytFiles is null or no entry matches, and it
                    // clears the spinner so the error text stands alone.
                    playerView.setVisibility(View.GONE);
                    txtNoVideoError.setText("Video Not Available \uD83D\uDE12 !");
                    txtNoVideoError.setVisibility(View.VISIBLE);
                    pbVid.setVisibility(View.GONE);
                }
            };
            // The first parameter is the full watch URL, so callers must pass youtubeBaseUrl plus
            // an id.
            mExtractor.extract(params[0].toString(), true, false);
            return null;
        }

        protected void onExtractionResult(Integer result) {
            super.onPostExecute(result);
        }

        @Override
        protected Integer doInBackground(String... params) {
            return extractStreamUrl(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onExtractionResult(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            retry.setVisibility(View.GONE);
            txtNoVideoError.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            pbVid.setVisibility(View.VISIBLE);
        }
    }
}
