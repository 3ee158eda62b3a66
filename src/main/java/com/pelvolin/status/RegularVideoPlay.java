/*
 * Plays one video in an ExoPlayer view by resolving its YouTube page address to a direct stream in
 * a background task, and lists related videos under it from a JSON file read from app assets or
 * from the external download directory. Launch extras read in onCreate pick the video, its title,
 * the JSON file and which parsing branch runs. Tapping a related card sends that item through the
 * same resolve-and-play path. The share buttons either pass an already downloaded MP4 to another
 * app through a FileProvider URI or open a download dialog for it. Fullscreen works by moving the
 * single player view between the page and a dialog.
 */
package com.pelvolin.status;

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
import android.os.PersistableBundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.RelatedFileAdapter;
import com.pelvolin.status.fragments.VideoFetchCallback;
import com.pelvolin.status.fragments.VideoListAdapter;
import com.pelvolin.status.listeners.CardIndexListener;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.TitleListener;
import com.pelvolin.status.model.SearchItem;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.fragments.DownloadDialogFragment;
import com.pelvolin.status.fragments.ShareVideoLinkDialogFragment;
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
import java.io.InputStream;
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

public class RegularVideoPlay extends AppCompatActivity implements CardItemListener, CardIndexListener, TitleListener {

    //===========================CONSTANTS=========================================================//
    private static final String TAG = RegularVideoPlay.class.getSimpleName();
    private static final int defaultFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? 1 : 7;

    //===========================FIELD=============================================================//
    @BindView(R.id.socialBar)
    RelativeLayout dfd;
    /**
     * Shown while a video is being resolved or buffered. The player listener hides it on
     * STATE_READY, and also whenever loading stops.
     */
    @BindView(R.id.progressBarItem)
    ProgressBar pbVid;
    /**
     * Made visible by the player error listener. Tapping it starts a new VideoLoadTask for
     * currentVideoId.
     */
    @BindView(R.id.retry)
    ImageView retry;
    @BindView(R.id.rv_related_video)
    RecyclerView rvRelatedVideo;
    @BindView(R.id.socialMedia)
    LinearLayout socialMedia;
    /**
     * Shown with a "not available" message when extraction returns no formats. Hidden again before
     * each new load.
     */
    @BindView(R.id.errorText)
    TextView txtNoVideoError;
    /**
     * Keeps the "ID" extra for the whole life of the activity. currentVideoId starts equal to it
     * and is replaced when a related card is tapped.
     */
    private String initialVideoId;
    /**
     * Read by retry, sharing, the link sheet and the downloaded file name, so these all follow the
     * most recently tapped video.
     */
    private String currentVideoId;
    private String currentTitle;
    private String imageUrl;

    private String intentTitle;
    private String fullScreenExtra;

    //===========================EXTRAS============================================================//
    private String flag;
    /**
     * Taken from the "isFromFragment" extra. 1 reads a JSON array from the download directory, 4
     * reads the "items" array of an asset as YouTubeVideo, 2 skips the related list, and any other
     * value reads asset "items" as SearchItem.
     */
    private int fragmentSource;
    /**
     * Overwritten in onCreate by the "query" extra, which can be null. A null value skips the
     * related list entirely.
     */
    private String jsonFileName = "";
    /**
     * When it is 1, the related list is parsed a second time from the download directory as
     * YouTubeVideo. The adapter from that pass replaces whatever the fragmentSource branch
     * installed.
     */
    private int isFromOnline;
    /**
     * Passed unchanged to both related-list adapters.
     */
    int portrait;
    private VideoFetchCallback videoFetchCallback;
    //====================================================YOUTUBE PLAYER=========================================================//
    PlayerView playerView;
    /**
     * Assigned in onCreate. A video id is appended to it to form the page URL used by the
     * extractor and the download dialog.
     */
    private String youtubeBaseUrl;
    /**
     * Holds the direct stream URL that was most recently chosen by extraction.
     */
    String streamUrl;
    SimpleExoPlayer player;
    TrackSelector trackSelector;
    boolean isInitialized;
    BandwidthMeter bandwidthMeter;
    Uri videoUri;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * Bundle keys written by the persistable save path and read back at the top of onCreate.
     */
    private final String resumeWindowKey = "resumeWindow";
    private final String resumePositionKey = "resumePosition";
    private final String playerFullscreenKey = "playerFullscreen";
    private int resumeWindowIndex;
    private long resumePosition;
    /**
     * Cache limits passed to CacheDataSourceFactory each time playVideo builds a media source.
     */
    private long maxCacheBytes;
    private long maxCacheFileBytes;
    TextView titleView;
    BottomSheetDialogFragment shareDialog;
    //====================================================CUSTOM FULLSCREEN=========================================================//
    private FrameLayout fullscreenContainer;
    private Dialog fullscreenDialog;
    private ImageView fullscreenIcon;
    /**
     * True only while playerView is parented by fullscreenDialog. It is flipped by enterFullscreen
     * and exitFullscreen, and restored from saved state in onCreate.
     */
    private boolean isFullscreen = false;
    //====================================================RELATED VIDEOS=========================================================//
    private LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * Each list is replaced wholesale by the Gson result rather than added to.
     */
    private ArrayList<SearchItem> relatedVideoList = new ArrayList<>();
    private ArrayList<YouTubeVideo> relatedFileList = new ArrayList<>();
    private VideoListAdapter relatedVideoAdapter;
    RelatedFileAdapter relatedFileAdapter;

    private ArrayList<Object> objectList = new ArrayList<>();

    SBApp application;
    /**
     * Kept so that onTitleSelected can dismiss the download dialog if it is showing.
     */
    private DownloadDialogFragment downloadFragment;

    /**
     * 52428800 is 50 × 1024 × 1024 bytes (50 MiB) for the whole cache, and 2097152 is 2 MiB for
     * each cache file.
     */
    public RegularVideoPlay() {
        isInitialized = false;
        maxCacheBytes = 52428800;
        maxCacheFileBytes = 2097152;
    }

    /**
     * Sizes the buffer from the stream's available() count, fills it with one read call, and
     * decodes the bytes with the platform default charset. A missing asset throws IOException,
     * which setupRelatedVideos catches.
     */
    public static String readAsset(String name, Context context) throws IOException {
        InputStream stream = context.getAssets().open(name);
        byte[] data = new byte[stream.available()];
        stream.read(data);
        stream.close();
        return new String(data);
    }

    // mediaTo: 1 = WhatsApp, 2 = Instagram, 4 = Facebook, anything else = system chooser
    private void shareFileTo(final int mediaTo, File f) {
        // The authority must match a FileProvider declared for the app; otherwise getUriForFile
        // throws IllegalArgumentException, which is not caught here.
        Uri path = FileProvider.getUriForFile(this,
                "com.true.love.status.provider", f);
        // The message text combines the app name with a store link built from the package name.
        // Locale.ENGLISH keeps the lower-casing independent of the device locale.
        String shareBody = "\n\n" + getString(R.string.app_name) + " App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);

        try {
            // Each targeted branch pins the intent to one package, so a missing app raises
            // ActivityNotFoundException, which the catch below turns into a toast.
            if (mediaTo == 1) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("video/*");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, path);
                startActivity(whatsappIntent);
            } else if (mediaTo == 2) {
                Intent instaIntent = new Intent(Intent.ACTION_SEND);
                instaIntent.setPackage("com.instagram.android");
                instaIntent.setType("video/*");
                instaIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                instaIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                instaIntent.putExtra(Intent.EXTRA_STREAM, path);
                startActivity(instaIntent);
            } else if (mediaTo == 4) {
                Intent fbIntent = new Intent(Intent.ACTION_SEND);
                fbIntent.setPackage("com.facebook.katana");
                fbIntent.setType("video/*");
                fbIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                fbIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                fbIntent.putExtra(Intent.EXTRA_STREAM, path);
                startActivity(fbIntent);
            } else {
                // Reached for any other code, including 8 from onMoreClick. The system chooser
                // lets the user pick the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            }
        } catch (final ActivityNotFoundException e) {
            // The callers run on the main thread, so this Runnable executes immediately. The toast
            // text depends on the same mediaTo codes as the branches above.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaTo == 1) {
                        Toast.makeText(RegularVideoPlay.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    } else if (mediaTo == 2) {
                        Toast.makeText(RegularVideoPlay.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    } else if (mediaTo == 4) {
                        Toast.makeText(RegularVideoPlay.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegularVideoPlay.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void shareVideoTo(final int mediaTo) {
        // Closes the share menu and pauses playback before leaving for another app.
        socialMedia.setVisibility(View.GONE);

        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }

        // mkdirs also creates any missing parent directories. Its boolean result is not checked.
        File sdcard = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.download_dir_name));

        if (!sdcard.exists()) {
            sdcard.mkdirs();
        }

        // The file name is the title followed by the id, for example title "Rain" and id "abc"
        // give "Rainabc.mp4". The same title-plus-id string is passed to the download dialog
        // below.
        File file = new File(sdcard, currentTitle + currentVideoId + ".mp4");

        /**If already exists then share it*/
        if (file.exists()) {
            shareFileTo(mediaTo, file);
        } else {
            Bundle params = new Bundle();
            params.putString("CLICK_VIDEO_SHARE", currentVideoId);

            /**It not then download it from server*/
            downloadFragment = DownloadDialogFragment.newInstance(youtubeBaseUrl + currentVideoId, currentTitle + currentVideoId, mediaTo);
            downloadFragment.setCancelable(true);
            downloadFragment.show(getSupportFragmentManager(), "showSpeed");
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void createFullscreenDialog() {

        // Uses a borderless black fullscreen theme. The back override first moves the player back
        // to the page and then lets the dialog's default back handling run.
        fullscreenDialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (isFullscreen)
                    exitFullscreen();
                super.onBackPressed();
            }
        };
    }

    private void enterFullscreen() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
        isFullscreen = true;
        fullscreenDialog.show();
    }

    private void exitFullscreen() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_enter));
    }

    private void setupFullscreenToggle() {

        // The controller layout must contain views with the ids exo_fullscreen_icon and
        // exo_fullscreen_button; a missing id leaves a null reference and the listener setup
        // fails.
        PlaybackControlView controls = (PlaybackControlView) playerView.findViewById(R.id.controls);
        fullscreenIcon = (ImageView) controls.findViewById(R.id.exo_fullscreen_icon);
        fullscreenContainer = (FrameLayout) controls.findViewById(R.id.exo_fullscreen_button);
        fullscreenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullscreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }
        });
    }
    //====================================================VIDEO LOADER=========================================================//

    private void setupRelatedVideos() {

        // Uses a two-column grid. The span lookup below gives every ninth row item the full width.
        gridLayoutManager = new GridLayoutManager(RegularVideoPlay.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, positions 8, 17 and 26 satisfy (position + 1) % 9 == 0 and take
                // both columns; position 7 takes one.
                if ((position + 1) % 9 == 0) {
                    return 2;
                }
                return 1;
            }
        });

        linearLayoutManager = new LinearLayoutManager(RegularVideoPlay.this, LinearLayoutManager.VERTICAL, false);
        rvRelatedVideo.setLayoutManager(gridLayoutManager);
        StringBuilder builder = null;

        try {

            if (fragmentSource == 1) {
                // Builds the path from the external storage root, the download directory name and
                // jsonFileName plus ".json". The lines are joined without separators, which does
                // not affect JSON parsing.
                FileInputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.download_dir_name) + "/" + jsonFileName + ".json");
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();

                String jsonString = builder.toString();

                Gson gson = new Gson();
                // Parsing with JSONArray first makes a non-array top level throw JSONException,
                // which is caught below, before the text reaches Gson.
                JSONArray jsonArray = new JSONArray(jsonString);
                Type listType = new TypeToken<List<SearchItem>>() {
                }.getType();
                relatedVideoList = gson.fromJson(jsonArray.toString(), listType);
                // Shuffling gives the related list a random order on each launch.
                Collections.shuffle(relatedVideoList);
                Collections.shuffle(relatedVideoList);
                relatedVideoAdapter = new VideoListAdapter(this, relatedVideoList, this, portrait);
                // The content adapter is wrapped with the ad placement id and the application's
                // native ads manager, and the RecyclerView receives the wrapper rather than the
                // content adapter.
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_ad_place_id), relatedVideoAdapter, application.getNativeAdsManager()).build();

                rvRelatedVideo.setAdapter(ad);


            } else if (fragmentSource == 4) {
                // Source 4 expects an asset holding an object whose "items" array maps to
                // YouTubeVideo, shown through RelatedFileAdapter.
                String jsonString = readAsset(
                        jsonFileName + ".json", this);

                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                Type listType = new TypeToken<List<YouTubeVideo>>() {
                }.getType();
                relatedFileList = gson.fromJson(jsonArray.toString(), listType);
                Collections.shuffle(relatedFileList);
                Collections.shuffle(relatedFileList);
                relatedFileAdapter = new RelatedFileAdapter(this, relatedFileList, this, portrait);
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_ad_place_id), relatedFileAdapter, application.getNativeAdsManager()).build();

                rvRelatedVideo.setAdapter(ad);

            } else {
                // Every other source reads the same asset shape as branch 4 but maps "items" to
                // SearchItem for VideoListAdapter.
                String jsonString = readAsset(
                        jsonFileName + ".json", this);

                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                Type listType = new TypeToken<List<SearchItem>>() {
                }.getType();
                relatedVideoList = gson.fromJson(jsonArray.toString(), listType);
                Collections.shuffle(relatedVideoList);
                Collections.shuffle(relatedVideoList);
                relatedVideoAdapter = new VideoListAdapter(this, relatedVideoList, this, portrait);
                AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_ad_place_id), relatedVideoAdapter, application.getNativeAdsManager()).build();

                rvRelatedVideo.setAdapter(ad);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This runs after the block above, so a successful parse here replaces the adapter that
        // fragmentSource chose.
        if (isFromOnline == 1) {
            try {
                FileInputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.download_dir_name) + "/" + jsonFileName + ".json");
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();

                String jsonString = builder.toString();
                if (jsonString != null) {
                    try {

                        Gson gson = new Gson();
                        JSONArray jsonArray = new JSONArray(jsonString);
                        Type listType = new TypeToken<List<YouTubeVideo>>() {
                        }.getType();
                        relatedFileList = gson.fromJson(jsonArray.toString(), listType);
                        Collections.shuffle(relatedFileList);
                        Collections.shuffle(relatedFileList);
                        relatedFileAdapter = new RelatedFileAdapter(this, relatedFileList, this, portrait);
                        AdInterleavingAdapter ad = AdInterleavingAdapter.Builder.create(getResources().getString(R.string.fb_ad_place_id), relatedFileAdapter, application.getNativeAdsManager()).build();

                        rvRelatedVideo.setAdapter(ad);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting playWhenReady to false pauses playback without releasing the player, so resumePlayer
     * can continue from the same position.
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
        // These three fields drive retry, sharing and the link sheet, so they are updated before
        // the load starts.
        currentVideoId = video.getId();
        currentTitle = video.getTitle();
        imageUrl = video.getUrl();

        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);

        titleView.setText(currentTitle);
        // The old player is paused now and released later by playVideo once the new stream URL
        // arrives.
        pausePlayer();
        new VideoLoadTask().execute(youtubeBaseUrl + video.getId());
    }

    /**
     * Each call builds a new track selector and player and releases the previous one, so only one
     * player decodes at a time. The media source reads through CacheDataSourceFactory, bounded by
     * the 50 MiB total and 2 MiB per-file limits.
     */
    public void playVideo(String videoUrl) {
        try {
            Log.e(TAG, "onCreate: -------------------------------------------------------------------------");
            playerView.setVisibility(View.VISIBLE);
            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
            if (player != null) {
                player.release();
            }
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            videoUri = Uri.parse(videoUrl);
            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new DefaultExtractorsFactory();
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(RegularVideoPlay.this, maxCacheBytes, maxCacheFileBytes);
            mediaSource = new ExtractorMediaSource(videoUri, cacheDataSourceFactory,
                    extractorsFactory, null, null);
            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    playerView.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayerError: " + error.getMessage());
                    retry.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + playbackState);
                    // Only READY and BUFFERING change the UI: READY hides the progress bar, and
                    // BUFFERING raises it above the player and shows it. IDLE and ENDED leave the
                    // views as they are.
                    switch (playbackState) {
                        case Player.STATE_IDLE: {
                            return;
                        }
                        case Player.STATE_READY: {
                            pbVid.setVisibility(View.GONE);
                            return;
                        }
                        case Player.STATE_BUFFERING: {
                            pbVid.bringToFront();
                            pbVid.setVisibility(View.VISIBLE);
                            return;
                        }
                        case Player.STATE_ENDED:
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                    // Mirrors the loading flag onto the progress bar, so the bar can also
                    // disappear between the state callbacks above.
                    pbVid.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });

            // Playback begins as soon as the player is ready, without a tap.
            player.setPlayWhenReady(true);

        } catch (Exception e) {

            // Any failure while building the player is only logged, so the player view stays
            // visible without a playing source.
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before any views are inflated, so the Calligraphy font settings
        // apply to every layout of this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onTitleSelected(String title) {
        Bundle params = new Bundle();
        params.putString("PLAY_VIDEO_FRAGMENT", title);

        // Dismisses only when the fragment exists, has a dialog and that dialog is currently
        // showing.
        if (downloadFragment != null) {
            if (downloadFragment.getDialog() != null) {
                if (downloadFragment.getDialog().isShowing()) {
                    downloadFragment.dismiss();
                }
            }
        }
    }

    public void handleFragmentSource() {
    }

    @Override
    public void onBackPressed() {
        // Dismisses the link sheet if one was opened and asks the application to show its
        // interstitial ad before the activity finishes.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        application.showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is set before setContentView, so the layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_regular_video_play);

        // Restores the resume and fullscreen values written by the persistable save path.
        if (savedInstanceState != null) {
            resumeWindowIndex = savedInstanceState.getInt(resumeWindowKey);
            resumePosition = savedInstanceState.getLong(resumePositionKey);
            isFullscreen = savedInstanceState.getBoolean(playerFullscreenKey);
        }

        // Binding must follow setContentView so that the @BindView fields resolve; retry and the
        // other bound views are used a few lines below.
        ButterKnife.bind(this);
        videoFetchCallback = new VideoFetchCallback(this);
        initialVideoId = getIntent().getStringExtra("ID");
        currentVideoId = initialVideoId;
        intentTitle = getIntent().getStringExtra("TITLE");
        currentTitle = intentTitle;
        imageUrl = getIntent().getStringExtra("IMG");
        fullScreenExtra = getIntent().getStringExtra("IS_FULL_SCREEN");
        flag = getIntent().getStringExtra("flag");
        // Both integer extras default to 0 when absent, which selects the asset SearchItem branch
        // and skips the second pass.
        fragmentSource = getIntent().getIntExtra("isFromFragment", 0);
        jsonFileName = getIntent().getStringExtra("query");
        isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        portrait = getIntent().getIntExtra("IS_PORTRAIT", 0);
        application = (SBApp) getApplication();
        playerView = (PlayerView) findViewById(R.id.player_view);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(currentTitle);

        // The dialog must exist before the toggle is wired, because the first tap calls
        // enterFullscreen, which adds the player to it.
        createFullscreenDialog();
        setupFullscreenToggle();

        youtubeBaseUrl = "http://youtube.com/watch?v=";

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reads currentVideoId when it is clicked, so after a card tap it retries
                // the tapped video.
                new VideoLoadTask().execute(youtubeBaseUrl + currentVideoId);
            }
        });

        // Resolution runs in the background while the related list below is read on the main
        // thread.
        new VideoLoadTask().execute(youtubeBaseUrl + currentVideoId);

        if (jsonFileName != null) {
            // Source 2 calls handleFragmentSource, whose body is empty, so no related list is
            // loaded for that source.
            if (fragmentSource == 2) {
                handleFragmentSource();
            } else {
                setupRelatedVideos();
            }
        } else {
            Log.e(TAG, "onCreate: Null Query Passed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.printLog(TAG, "onDestroy");
        // Releasing the player frees its decoders and network connections when the activity is
        // destroyed.
        if (player != null) {
            player.release();
        }
    }

    @OnClick(R.id.socialFAB)
    public void onFABClick(View view) {
        // The menu toggles between VISIBLE and GONE. A menu in the INVISIBLE state is left
        // unchanged.
        if (this.socialMedia.getVisibility() == View.VISIBLE) {
            this.socialMedia.setVisibility(View.GONE);
        } else if (this.socialMedia.getVisibility() == View.GONE) {
            this.socialMedia.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.facebook)
    public void onFacebook(View view) {
        /*Fb*/
        if (!isAppInstalled("com.facebook.katana")) {
            Snackbar.make(this.dfd, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            shareVideoTo(4);
        } else {
            Snackbar.make(this.dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.insta)
    public void onInsta(View view) {
        /*INSTA*/
        if (!isAppInstalled("com.instagram.android")) {
            Snackbar.make(this.dfd, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            shareVideoTo(2);
        } else {
            Snackbar.make(this.dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.more)
    public void onMoreClick(View view) {
        /*MORE*/
        if (AppUtils.isNetworkAvailable()) {
            shareVideoTo(8);
        } else {
            Snackbar.make(this.dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.printLog(TAG, "onPause");
        // Pausing here pairs with onResume, which sets playWhenReady back to true, so playback
        // restarts on return even if it was paused before leaving.
        pausePlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // ok becomes true only when every entry is granted. For example, [GRANTED, DENIED]
                // breaks with false, and an empty array leaves false.
                boolean ok = false;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        ok = false;
                        break;
                    }
                    ok = true;
                }
                if (ok) {//yes All Permission Granted
                    // Once the permissions are granted, the share runs with code 1.
                    shareVideoTo(1);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs phone permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The Grant button repeats the request with code 101, so its result
                            // returns to this same method.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        101
                                );
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (player != null) {
            // Seeks to the "position" value written by the persistable save path, but only when a
            // player already exists at restore time.
            player.seekTo(savedInstanceState.getLong("position"));
        }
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
        // Stores the id the activity was launched with, not the most recently tapped one.
        outState.putString("currentVideoID", initialVideoId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the keys that onCreate reads and the current playback position under "position"
        // for onRestoreInstanceState. It reads the player directly, so it assumes a player has
        // been created.
        outState.putInt(resumeWindowKey, resumeWindowIndex);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, isFullscreen);
        outState.putLong("position", player.getCurrentPosition());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick(R.id.shareLink)
    public void onShareLink(View view) {

        socialMedia.setVisibility(View.GONE);

        // The sheet gets the current id, title and image URL. It is stored so that onBackPressed
        // can dismiss it.
        shareDialog = ShareVideoLinkDialogFragment.newInstance(currentVideoId, currentTitle, imageUrl);
        shareDialog.setCancelable(true);
        shareDialog.show(getSupportFragmentManager(), "link");
    }

    @OnClick(R.id.whatsapp)
    public void onWhatsapp(View view) {
        /*WhatsApp*/
        if (!isAppInstalled("com.whatsapp")) {
            Snackbar.make(this.dfd, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            shareVideoTo(1);
        } else {
            Snackbar.make(this.dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }

    }


    /**
     * Returns null in every case. The result that matters arrives through the extractor callback,
     * which drives playVideo or the error views.
     */
    private class VideoLoadTask extends AsyncTask<String, Void, Integer> {
        public VideoLoadTask() {
        }

        @Override
        protected Integer doInBackground(String... strings) {

            // The callback scans the formats in key order and plays the first one whose itag is 22
            // and whose height is -1 or at least 360. For example, height 720 matches and 240 does
            // not. If nothing matches, nothing plays and the progress bar stays visible.
            YouTubeExtractor ytEx = new YouTubeExtractor(RegularVideoPlay.this) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    // A null result hides the player and progress bar and shows the error text
                    // instead.
                    if (ytFiles != null) {
                        int itag = 22;
                        for (int i = 0; i < ytFiles.size(); i++) {
                            YtFile ytFile = ytFiles.get(ytFiles.keyAt(i));
                            if ((ytFile.getFormat().getItag()) == itag && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {
                                playVideo(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getFormat().getHeight());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getUrl());
                                streamUrl = ytFile.getUrl();
                                break;
                            }
                        }
                    } else {
                        playerView.setVisibility(View.GONE);
                        txtNoVideoError.setText("Video Not Available \uD83D\uDE12 !");
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        pbVid.setVisibility(View.GONE);
                    }


                }
            };

            ytEx.extract(strings[0].toString(), true, false);
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts. It hides retry, the error
            // text and the player, and shows the progress bar so that a new attempt starts from a
            // clean screen.
            super.onPreExecute();
            retry.setVisibility(View.GONE);
            txtNoVideoError.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            pbVid.setVisibility(View.VISIBLE);
        }

    }


}
