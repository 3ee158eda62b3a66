/*
 * Plays one online video chosen by the "ID" extra of the launching intent, and lists related
 * videos under it with native ads and share buttons. onCreate reads the intent extras into fields
 * and fills the list through loadRelatedVideos (or loadPlaylist for fragment type 2). It then
 * starts a banner ad load and runs ExtractionTask, whose extractor callback picks a stream URL and
 * passes it to playVideo. Tapping a list card starts this same activity class with the tapped
 * item's id, title and query. The share buttons go through downloadAndShare, which either shares a
 * file already saved under the app folder on external storage through shareFile, or opens a
 * download dialog.
 */
package com.pelvolin.status.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvolin.status.R;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.RelatedFileAdapter;
import com.pelvolin.status.listeners.CardIndexListener;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.TitleListener;
import com.pelvolin.status.model.SearchItem;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.AppUtils;
import com.pelvolin.status.util.PlayerMediaInterface;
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

/**
 * Implements the card and title listeners because the list adapters are constructed with this
 * activity as their listener, and onTitleSelected closes the download dialog.
 */
public class NewPlayActivity extends AppCompatActivity implements CardItemListener, CardIndexListener, TitleListener {

    private static final String TAG = NewPlayActivity.class.getSimpleName();
    /**
     * Id from the "ID" extra; it drives the thumbnail load and is saved in onSaveInstanceState,
     * while currentVideoId builds the extraction and download links.
     */
    private String videoId;

    /**
     * Set by downloadAndShare only when the video file is not on disk yet; onTitleSelected
     * dismisses it if it is showing.
     */
    private DownloadDialogFragment downloadDialog;
    /**
     * Stream URL picked by the extraction callback, stored at the same moment it is passed to
     * playVideo.
     */
    String currentVideoUrl;

    private String videoTitle;
    private String thumbnailUrl;
    /**
     * Raw string extras "flag" and "IS_FULL_SCREEN"; onCardItemClick sends "0" for both.
     */
    private String extraFlag;
    private String fullScreenFlag;

    /**
     * 7 on API 9 and later, 1 below.
     */
    private static final int VIDEO_SPAN = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? 1 : 7;

    /**
     * Two-column grid built in loadRelatedVideos and set on rvRelatedVideo.
     */
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Bound by ButterKnife, then attached to rvRelatedVideo in loadRelatedVideos so it sits above
     * the list items.
     */
    @BindView(R.id.header)
    RecyclerViewHeader header;

    /**
     * Adapter for YouTubeVideo lists, used for fragment type 4 and for the external file when
     * isFromOnline is 1.
     */
    RelatedFileAdapter relatedPlaylistAdapter;

    @BindView(R.id.rv_related_video)
    RecyclerView rvRelatedVideo;

    /**
     * Marquee title; setSelected(true) in onCreate lets a long title scroll.
     */
    TextView titleView;

    /**
     * Application object that supplies the shared native ads manager for the list and the
     * interstitial shown on back press.
     */
    SBApp app;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;

    /**
     * Watch-URL prefix set in onCreate; the video id is appended to it both for extraction and for
     * the download dialog.
     */
    private String youtubeLink;
    /**
     * Copies of the intent's id and title; joined as title + id + ".mp4" they name the saved file,
     * so a video reopened later maps to the same path.
     */
    private String currentVideoId, currentTitle;

    /**
     * Banner ad created and loaded in onCreate; the load callback renders it only if the loaded ad
     * is still this instance.
     */
    private NativeBannerAd nativeAd;
    private FrameLayout adContainer;
    LinearLayout adLayout;

    private VideoFetchCallback presenter;
    @BindView(R.id.txt_no_video_error)
    TextView txtNoVideoError;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Found in onCreate and kept invisible until playVideo has a stream URL.
     */
    JZVideoPlayerStandard videoPlayer;

    private VideoListAdapter relatedVideoAdapter;
    /**
     * Replaced wholesale by the Gson result in loadRelatedVideos.
     */
    private ArrayList<SearchItem> relatedVideos = new ArrayList<>();
    private ArrayList<YouTubeVideo> onlineVideos = new ArrayList<>();
    private ArrayList<Object> placeholders = new ArrayList<>();
    /**
     * "IS_FROM_ONLINE" extra, 0 by default; 1 makes loadRelatedVideos also read the
     * external-storage file as YouTubeVideo items and set that adapter last.
     */
    private int isFromOnline;
    /**
     * Base name of the JSON file to read; onCreate overwrites it with the "query" extra, which may
     * be null, and then no list is loaded.
     */
    private String searchQuery = "";
    /**
     * "isFromFragment" extra, 0 by default; 1, 2 and 4 each choose a different list source, and
     * onCardItemClick always sends 4.
     */
    private int fragmentType;
    /**
     * "IS_PORTRAIT" extra, 0 by default, passed through to both adapters.
     */
    int isPortrait;

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes with the
     * platform default charset; a missing asset makes open throw IOException to the caller.
     */
    public static String readAssetText(String name, Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream input = assetManager.open(name);
        int size = input.available();
        byte[] buffer = new byte[size];
        input.read(buffer);
        input.close();
        return new String(buffer);
    }

    /**
     * appIndex picks the target: 1, 2 and 4 each pin a fixed package, and any other value, such as 8 from
     * onMoreClick, opens a chooser.
     */
    private void shareFile(int appIndex, File file) {

        // Wraps the file in a content URI from the FileProvider with this fixed authority;
        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths.
        Uri fileURI = FileProvider.getUriForFile(this, "com.true.love.status.provider", file);

        // Promo text sent as EXTRA_TEXT with every share: app name plus a store link built from
        // the package name, lowercased with the English locale so the result does not change with
        // the device language.
        String link = "\n\n" + getString(R.string.app_name) + " App\n\n" + "Download app get awesome video status !\n\n" + " https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);

        if (appIndex == 1) {
            try {

                Intent intent = new Intent(Intent.ACTION_SEND);
                // Pinning the package skips the chooser; if that app is absent, startActivity
                // throws ActivityNotFoundException and the catch shows a toast.
                intent.setPackage("com.whatsapp");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.putExtra(Intent.EXTRA_STREAM, fileURI);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 2) {
            try {
                // Same intent as the branch above, pinned to another package.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.putExtra(Intent.EXTRA_STREAM, fileURI);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 4) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.facebook.katana");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.putExtra(Intent.EXTRA_STREAM, fileURI);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, fileURI);
                startActivity(Intent.createChooser(intent, "Share Video Status"));
            } catch (ActivityNotFoundException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Called from onAdLoaded; unregisters any earlier view binding of this ad, inflates ad_unit
     * into ad_container, fills its texts and registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeAd) {

        nativeAd.unregisterView();
        Log.e(TAG, "inflateAd: ");

        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        adLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adLayout);
        // The AdChoices view goes at index 0 of its container, ahead of any children the layout
        // already has.
        RelativeLayout adChoicesContainer = (RelativeLayout) adLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adOptionsView, 0);


        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
        AdIconView nativeAdIcon = (AdIconView) adLayout.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

        // The call-to-action button is hidden but keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdSocialContext());
        nativeAdSocialContext.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button are registered as clickable; adLayout is the ad view and
        // nativeAdIcon its icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adLayout, nativeAdIcon, clickableViews);

    }

    /**
     * type is passed unchanged to shareFile or to the download dialog, so it uses the same
     * appIndex values. For title "Rain" and id "abc" the path is <external
     * storage>/<directory_name>/Rainabc.mp4; if that file exists it is shared at once, otherwise
     * the dialog gets the watch URL plus id, the name without ".mp4", and type.
     */
    private void downloadAndShare(int type) {
        File directory, file;


        directory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.directory_name));
        // Creates the app folder, with any missing parents, on first use.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        file = new File(directory, currentTitle + currentVideoId + ".mp4");

        if (file.exists()) {
            shareFile(type, file);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CLICK_VIDEO_SHARE", currentVideoId);

            Log.e(TAG, "processVideo: " + "this.youtubeLink + this.currentPlayingViddeo" + youtubeLink + currentVideoId);
            downloadDialog = DownloadDialogFragment.newInstance(youtubeLink + currentVideoId, currentTitle + currentVideoId, type);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");
        }

    }

    /**
     * SearchItem card taps do nothing; only YouTubeVideo taps, through onCardItemClick, open
     * another video.
     */
    @Override
    public void onCardSnippetClick(CardView cardView, SearchItem item, int position) {

    }

    /**
     * The list source depends on fragmentType. 1 reads "<query>.json" from the app folder on
     * external storage as a bare array of SearchItem. 4 reads the asset "<query>.json" as an
     * object with an "items" array of YouTubeVideo. Any other value reads the same asset but as
     * SearchItem. IOException and JSONException are printed, so on failure the list gets
     * no adapter from that branch.
     */
    private void loadRelatedVideos() {

        // Positions count the rows of the wrapped adapter, ads included; for example position 6
        // gives (6 + 1) % 7 == 0, so span 2, while position 7 gives 8 % 7 == 1, so span 1.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every seventh item takes the full row
                return ((position + 1) % 7 == 0 ? 2 : 1);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvRelatedVideo.setLayoutManager(gridLayoutManager);

        // attachTo runs after setLayoutManager because the header library expects the layout
        // manager to be in place when it attaches.
        header.attachTo(rvRelatedVideo);

        if (fragmentType==1) {
            try {
                // Reads line by line and joins the lines with no separator, which keeps valid JSON
                // valid because line breaks there are only whitespace.
                InputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.directory_name) + "/" + searchQuery + ".json");

                InputStreamReader isr = new InputStreamReader(is);

                BufferedReader bufferedReader = new BufferedReader(isr);

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String json = sb.toString();

                Gson gson = new Gson();

                // Parsing with JSONArray first makes a file that is not a bare array fail with
                // JSONException before Gson runs; Gson then maps the re-serialized text.
                JSONArray jsonArray = new JSONArray(json);

                Type listType = new TypeToken<List<SearchItem>>() {
                }.getType();

                relatedVideos = gson.fromJson(jsonArray.toString(), listType);

                // The list order is randomized each time the screen opens.
                Collections.shuffle(relatedVideos);
                Collections.shuffle(relatedVideos);


                // The item adapter is wrapped by an AdInterleavingAdapter built from the list ad
                // unit id and the app's native ads manager, and only the wrapper is set on the
                // list.
                relatedVideoAdapter = new VideoListAdapter(this, relatedVideos, this,isPortrait);
                AdInterleavingAdapter wrappedAdapter = AdInterleavingAdapter.Builder.create(
                        getResources().getString(R.string.fb_video_list_unit_id),
                        relatedVideoAdapter, app.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(wrappedAdapter);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else{
            try {
                if (fragmentType==4){
                    // Asset branch: the file name is the query plus ".json", read from the APK's
                    // assets rather than from storage.
                    String json = readAssetText(searchQuery + ".json", this);

                    Gson gson = new Gson();

                    // Expects an object whose "items" key holds the array; a missing key throws
                    // JSONException, and this branch then sets no adapter.
                    JSONObject jsonObject = new JSONObject(json);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");

                    Type listType = new TypeToken<List<YouTubeVideo>>() {
                    }.getType();

                    onlineVideos = gson.fromJson(jsonArray.toString(), listType);

                    Collections.shuffle(onlineVideos);
                    Collections.shuffle(onlineVideos);


                    relatedPlaylistAdapter = new RelatedFileAdapter(this, onlineVideos, this,isPortrait);
                    AdInterleavingAdapter wrappedAdapter = AdInterleavingAdapter.Builder.create(
                            getResources().getString(R.string.fb_video_list_unit_id),
                            relatedPlaylistAdapter, app.getNativeAdsManager()).build();
                    rvRelatedVideo.setAdapter(wrappedAdapter);
                }else{
                    String json = readAssetText(searchQuery + ".json", this);

                    Gson gson = new Gson();

                    JSONObject jsonObject = new JSONObject(json);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");

                    Type listType = new TypeToken<List<SearchItem>>() {
                    }.getType();

                    relatedVideos = gson.fromJson(jsonArray.toString(), listType);
                    Collections.shuffle(relatedVideos);
                    Collections.shuffle(relatedVideos);


                    relatedVideoAdapter = new VideoListAdapter(this, relatedVideos, this,isPortrait);
                    AdInterleavingAdapter wrappedAdapter = AdInterleavingAdapter.Builder.create(
                            getResources().getString(R.string.fb_video_list_unit_id),
                            relatedVideoAdapter, app.getNativeAdsManager()).build();
                    rvRelatedVideo.setAdapter(wrappedAdapter);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the branch above, so when isFromOnline is 1 the adapter set here replaces the
        // one set there, and the list shows YouTubeVideo items from the external file.
        if (isFromOnline == 1) {
            try {
                InputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.directory_name) + "/" + searchQuery + ".json");

                InputStreamReader isr = new InputStreamReader(is);

                BufferedReader bufferedReader = new BufferedReader(isr);

                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String json = sb.toString();
                if (json == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();

                    JSONArray jsonArray = new JSONArray(json);

                    Type listType = new TypeToken<List<YouTubeVideo>>() {
                    }.getType();

                    onlineVideos = gson.fromJson(jsonArray.toString(), listType);
                    Collections.shuffle(onlineVideos);
                    Collections.shuffle(onlineVideos);


                    relatedPlaylistAdapter = new RelatedFileAdapter(this, onlineVideos, this,isPortrait);
                    AdInterleavingAdapter wrappedAdapter = AdInterleavingAdapter.Builder.create(
                            getResources().getString(R.string.fb_video_list_unit_id),
                            relatedPlaylistAdapter, app.getNativeAdsManager()).build();
                    rvRelatedVideo.setAdapter(wrappedAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Starts this activity class again for the tapped video, carrying the query and isFromOnline
     * forward and always sending isFromFragment 4. The new screen therefore loads its list from
     * the asset as YouTubeVideo items, unless isFromOnline is 1. IS_PORTRAIT is not sent, so the
     * new screen reads 0.
     */
    @Override
    public void onCardItemClick(CardView cardView, YouTubeVideo playlistItem, int position) {

        Intent intent = new Intent(NewPlayActivity.this, NewPlayActivity.class)
                .putExtra("ID", playlistItem.getId())
                .putExtra("TITLE", playlistItem.getTitle())
                .putExtra("flag", "0")
                .putExtra("IMG", playlistItem.getUrl())
                .putExtra("query", searchQuery)
                .putExtra("IS_FROM_ONLINE", isFromOnline)
                .putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment", 4);
        // From API 21 the card is passed as a shared element named by R.string.view_cue; older
        // versions start the activity without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, getString(R.string.view_cue));
            startActivity(intent, options.toBundle());

        } else {
            startActivity(intent);
        }

    }

    /**
     * Wraps the extractor call in an AsyncTask; the result reaches the UI only through
     * onExtractionComplete, and doInBackground returns null after calling extract with the watch
     * URL.
     */
    private class ExtractionTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            new YouTubeExtractor(NewPlayActivity.this) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                    if (ytFiles != null) {
                        // take the first itag 22 stream, from the end, whose height is unknown or at least 360
                        int itag = 22;
                        // Walks the SparseArray, keyed by itag, from the last index down. For
                        // example, with itags 18 and 22 present and 22 at height 720, entry 22
                        // plays and the loop stops. If no entry passes, nothing plays and no error
                        // text is shown.
                        for (int index = ytFiles.size() - 1; index >= 0; index--) {
                            int iTag = ytFiles.keyAt(index);
                            YtFile ytFile = ytFiles.get(iTag);
                            Log.e(TAG, "onExtractionComplete: Outside Loop " + index + "-- " + ytFile.getFormat().getHeight());
                            if (ytFile.getFormat().getItag() == itag) {
                                if (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360) {
                                    playVideo(ytFile.getUrl());
                                    Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight()" + ytFile.getFormat().getHeight());
                                    currentVideoUrl = ytFile.getUrl();
                                    break;
                                }
                            }


                        }

                    } else {
                        // A null result shows the error text that onPreExecute hid.
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onExtractionComplete: Video Cant Be Loaded");
                        txtNoVideoError.setText("Video can't be loaded ! \uD83D\uDE05");
                    }
                }
            }.extract(strings[0].toString(), true, false);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any error text left from an earlier attempt before extraction starts.
            txtNoVideoError.setVisibility(View.GONE);
        }
    }

    /**
     * url is used as a video id inside the thumbnail address; the image is center-cropped, decoded
     * as ARGB_8888, fully disk-cached and loaded at high priority into the player's thumbnail
     * view.
     */
    public void loadThumbnail(String url) {
        Glide.with(this).
                load("https://img.youtube.com/vi/" + url + "/hqdefault.jpg").
                apply(new RequestOptions().
                        centerCrop().
                        format(DecodeFormat.PREFER_ARGB_8888).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        priority(Priority.HIGH)).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(videoPlayer.thumbImageView);
    }

    /**
     * Wraps the base context with Calligraphy so its font settings apply to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The three checks skip the dismiss when the dialog was never created or is not on screen.
     */
    @Override
    public void onTitleSelected(String title) {

        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", title);
        if (downloadDialog != null && downloadDialog.getDialog() != null && downloadDialog.getDialog().isShowing()) {

            downloadDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the press itself, for example to leave full
        // screen; only otherwise do the interstitial and the normal back handling run.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        app.showInterstitialAd();

        super.onBackPressed();
    }

    /**
     * Same request as loadThumbnail, plus a listener. On failure it posts a loadThumbnail call
     * through the handler instead of starting a load inside Glide's callback; returning true from
     * onLoadFailed tells Glide the failure is handled.
     */
    public void loadThumbnailWithCallback(final String url) {
        Glide.with(this).
                load("https://img.youtube.com/vi/" + url + "/hqdefault.jpg").
                apply(new RequestOptions().
                        centerCrop().
                        format(DecodeFormat.PREFER_ARGB_8888).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        priority(Priority.HIGH)).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // false lets Glide set the image into the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // retry once without the listener
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: call");
                                loadThumbnail(url);
                            }
                        });
                        return true;
                    }
                }).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(videoPlayer.thumbImageView);
    }

    /**
     * Called by the extraction callback with the chosen stream URL; it loads the thumbnail for
     * videoId, reveals the player that onCreate left invisible and sets it up in normal window
     * mode with an empty title.
     */
    public void playVideo(String videoUrl) {
        // FULLSCREEN_ORIENTATION is static, so landscape applies to every player in the process.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        loadThumbnailWithCallback(videoId);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
    }


    @Override
    @SuppressWarnings("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view
                .WindowManager.LayoutParams
                .FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_video);
        // Fills the @BindView fields and click handlers, so rvRelatedVideo, header, mainContainer
        // and txtNoVideoError can be used only after this line.
        ButterKnife.bind(this);

        // The media interface is set statically on JZVideoPlayer before any player is set up.
        JZVideoPlayer.setMediaInterface(new PlayerMediaInterface());
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_player);

        presenter = new VideoFetchCallback(this);


        // String extras may be null when absent; the int extras "isFromFragment", "IS_FROM_ONLINE"
        // and "IS_PORTRAIT" default to 0.
        videoId = getIntent().getStringExtra("ID");
        currentVideoId = videoId;

        videoTitle = getIntent().getStringExtra("TITLE");
        currentTitle = videoTitle;

        thumbnailUrl = getIntent().getStringExtra("IMG");
        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        extraFlag = getIntent().getStringExtra("flag");
        fragmentType = getIntent().getIntExtra("isFromFragment", 0);
        searchQuery = getIntent().getStringExtra("query");
        isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        isPortrait = getIntent().getIntExtra("IS_PORTRAIT",0);
        app = ((SBApp) getApplication());
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(currentTitle);
        titleView.setSelected(true);
        videoPlayer.setVisibility(View.INVISIBLE);

        // Must be set before ExtractionTask starts below and before any share tap, since both
        // append the id to it.
        youtubeLink = "http://youtube.com/watch?v=";

        // Without a query no list loads; type 2 calls loadPlaylist and every other type calls
        // loadRelatedVideos.
        if (searchQuery != null) {
            if (fragmentType==2) {
                loadPlaylist();
            } else {
                loadRelatedVideos();
            }

        } else {
            Log.e(TAG, "onCreate: Null Query Passed");
        }

        nativeAd = new NativeBannerAd(this, getString(R.string.fb_nativehome_unit_id));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores callbacks for a cleared or different ad, so only the current nativeAd is
                // drawn.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });

        // The listener is attached before loadAd so the load result reaches it.
        nativeAd.loadAd();

        // Extraction starts last, with the watch URL for currentVideoId; its callback fills the
        // player.
        new ExtractionTask().execute(youtubeLink + currentVideoId);

    }

    public void loadPlaylist() {
    }

    /**
     * The network check runs before downloadAndShare looks on disk, so sharing needs a connection
     * even when the file is already saved.
     */
    @OnClick(R.id.rl_more)
    public void onMoreClick(View view) {

        if (AppUtils.isNetworkAvailable()) {

            downloadAndShare(8);

        } else {

            Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Checks in order that the pinned package is installed and that a network is available, then
     * shares with appIndex 1.
     */
    @OnClick(R.id.rl_whatsapp)
    public void onWhatsapp(View view) {
        if (isPackageInstalled("com.whatsapp")) {

            if (AppUtils.isNetworkAvailable()) {
                downloadAndShare(1);

            } else {

                Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(mainContainer, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Releases all JZVideoPlayer instances whenever the activity pauses, including when a share
     * target opens on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Handles only request code 101. With grantResults [0, 0] the flag ends true and
     * downloadAndShare(1) runs; with [0, -1] the loop stops at the second entry with false. An
     * empty array never enters the loop, so it takes the denial path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                boolean isPermissionGranted = false;

                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = false;
                        break;
                    } else {
                        isPermissionGranted = true;
                    }
                }
                if (isPermissionGranted) {
                    downloadAndShare(1);

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewPlayActivity.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs phone permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Activity.requestPermissions exists only from API 23, hence the
                                // guard; its result comes back to this method under 101.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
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
                        Toast.makeText(NewPlayActivity.this, "Unable to get Permission", Toast
                                .LENGTH_LONG).show();
                    }
                }
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves videoId under the key "currentVideoID".
        outState.putString("currentVideoID", videoId);
    }


}
