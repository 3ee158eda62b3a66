/*
 * Shows the user's saved favourite videos in a vertical list and lets each one be played or
 * shared. onCreate binds the views, opens the offline video database and calls setupListing, which
 * configures the RecyclerView and then calls loadFavourites. loadFavourites reads every favourite
 * row into the shared videos list and installs an ad-wrapping adapter, or shows an empty-state
 * message instead. Taps come back through the listener callbacks: a card tap opens PlayVideo,
 * while a share action either shares an already downloaded MP4 from external storage or first
 * opens a download dialog. The screen is locked to portrait while resumed and freed to sensor
 * rotation when paused.
 */
package com.pelvolin.status.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvolin.status.R;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.CompositeAdapter;
import com.pelvolin.status.adapter.ListingAdapter;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.ListItemListener;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.OfflineVideoDatabase;
import com.pelvolin.status.util.SBApp;
import com.pelvolin.status.util.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as both the card-click and the list-item listener, passing itself into the ListingAdapter
 * it builds so that adapter callbacks land here.
 */
public class FavouriteVideoListing extends AppCompatActivity
        implements CardItemListener, ListItemListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.rv_listing)
    RecyclerView rvListing;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.frm_main)
    LinearLayout frmMain;
    @BindView(R.id.no_video_found_layout)
    RelativeLayout noVideoFoundLayout;
    @BindView(R.id.textView3)
    TextView textView3;
    /**
     * Set in onCreate from the application object; loadFavourites uses it for the native ads
     * manager.
     */
    SBApp app;
    BottomSheetDialogFragment shareDialog;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private ListingAdapter adapter;
    private DownloadDialogFragment downloadDialog;
    private int pausedState = 0;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * When this is 1, the next loadFavourites clears the videos list before reloading and sets the
     * flag back to 0.
     */
    private int refreshFlag = 0;
    /**
     * Created in onCreate before setupListing, because loadFavourites and onCardItemClick query
     * and update it.
     */
    OfflineVideoDatabase dbHelper;
    /**
     * Rows are appended on each loadFavourites call, so a second call without refreshFlag set to 1
     * adds the same favourites again.
     */
    ArrayList<YouTubeVideo> videos;

    /**
     * Shares a local video file, where appIndex picks a fixed target app package or falls back to
     * the system chooser.
     */
    private void shareVideo(int appIndex, File mainVideoPath) {


        // A content URI lets the receiving app read the file without a raw path; getUriForFile
        // throws IllegalArgumentException if the file lies outside the paths configured for this
        // provider authority.
        Uri videoUri = FileProvider.getUriForFile(this, "com.true.love.status.provider", mainVideoPath);
        // The package name is lowercased with Locale.ENGLISH so that locale case rules, such as
        // the Turkish dotted i, cannot change the store id in the link.
        String extraText = "\n\n" + getString(R.string.app_name) + " App" + "\n\n" + "Download app get awesome video status !"
                + "\n\n https://play.google.com/store/apps/details?id=" +
                getPackageName().toLowerCase(Locale.ENGLISH);
        // Only 1, 2 and 4 name a package directly; any other value, such as 3, reaches the chooser
        // branch.
        if (appIndex == 1) {
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, extraText);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // startActivity throws ActivityNotFoundException when the named package is not
                // installed or accepts no video send, and the catch turns that into a toast.
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 2) {
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, extraText);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 4) {
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.facebook.katana");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, extraText);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                intent.putExtra(Intent.EXTRA_TEXT, extraText);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(intent, "Share Video Status"));
            } catch (final ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Builds the layout managers and the item spacing, then triggers the first data load.
     */
    private void setupListing() {
        linearLayoutManager = new LinearLayoutManager(this);
        DisplayMetrics metrics = new DisplayMetrics();
        gridLayoutManager = new GridLayoutManager(this, 2);
        // With zero-based positions, 6, 13 and 20 give (position + 1) % 7 == 0 and take span 2,
        // while every other position takes 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh item spans both columns
                return (position + 1) % 7 == 0 ? 2 : 1;
            }
        });
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps up to 30 off-screen item views bound, so scrolling back to them needs no rebind.
        rvListing.setItemViewCacheSize(30);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this, R.dimen.padding_2);
        rvListing.addItemDecoration(itemDecoration);
        // The list is laid out vertically with one item per row.
        rvListing.setLayoutManager(linearLayoutManager);
        // Runs last, so the adapter is attached after the layout manager and decoration are in
        // place.
        loadFavourites();
    }

    /**
     * Type 10 opens the link-share dialog; any other type is passed on as the share app index.
     */
    @Override
    public void onItemSelected(int type, YouTubeVideo video) {
        if (type == 10) {
            shareDialog = ShareVideoLinkDialogFragment.newInstance(video.getId(), video.getTitle(), video.getUrl());
            shareDialog.setCancelable(true);
            shareDialog.show(getSupportFragmentManager(), "link");
        } else {
            // Videos are stored under a folder named after the app string in the root of external
            // storage, which is created on first use.
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }
            // The file name is the video title plus .mp4, so a title of Rain maps to the folder
            // above plus Rain.mp4.
            File mainVideoPath = new File(wallpaperDirectory, video.getTitle() + ".mp4");
            // An existing file is shared at once; otherwise DownloadDialogFragment receives the
            // watch URL, the title and the same type.
            if (mainVideoPath.exists()) {
                shareVideo(type, mainVideoPath);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("CLICK_VIDEO_SHARE", video.getId());
                downloadDialog = DownloadDialogFragment.newInstance("http://youtube.com/watch?v=" + video.getId(), video.getTitle(), type);
                downloadDialog.setCancelable(true);
                downloadDialog.show(getSupportFragmentManager(), "showSpeed");
            }
        }
    }

    /**
     * Releases the portrait lock set in onResume, allowing full sensor rotation while the activity
     * is not in front.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        pausedState = 1;
        if (this != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    /**
     * Clears the video's new mark in the database before opening the player with its id, title and
     * image URL as extras.
     */
    @Override
    public void onCardItemClick(CardView cardView, YouTubeVideo video, int position) {
        dbHelper.markVideoNotNew(video.getId());
        Intent intent = new Intent(FavouriteVideoListing.this, PlayVideo.class)
                .putExtra("ID", video.getId())
                .putExtra("TITLE", video.getTitle())
                .putExtra("flag", "0")
                .putExtra("IMG", video.getUrl())
                .putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment", 6);
        // Scene transitions need API 21 or later; the card is the shared element under the
        // shared_element name, which the target screen must reuse for the animation to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, getString(R.string.shared_element)).toBundle());
        } else {
            startActivity(intent);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        if (this != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Shows the query text in a long snackbar anchored to the main layout.
     */
    @Override
    public void onQueryChanged(String query) {
        Snackbar.make(frmMain, query, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated in this activity receive its
     * font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reloads favourites from the database and decides between showing the list and showing the
     * empty-state layout.
     */
    @SuppressLint("WrongConstant")
    public void loadFavourites() {

        // Hides any earlier network error view so it cannot cover the list or the empty message.
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }

        if (refreshFlag == 1) {
            videos.clear();
            refreshFlag = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }

        // Each call queries every favourite afresh; the cursor is closed at the end of the method.
        Cursor cursor = dbHelper.getAllFavourites();
        Log.e("CrashlyticsCore", "refreshDBData: cursorcursorcursorcursor    " + cursor.getCount());

        // With zero rows the else branch shows the empty message and the adapter is left
        // unchanged.
        if (cursor.getCount() >= 1) {



            // An exception while reading rows stops the loop but keeps the videos already added,
            // so a bad row shortens the list instead of crashing the screen.
            try {
                // moveToFirst returns false for an empty cursor, which skips the loop.
                if (cursor.moveToFirst()) {
                    Log.e("Data", "Data Addded In Application");
                    do {
                        Log.e("CrashlyticsCore", "refreshList: " + cursor.getString(cursor.getColumnIndex("title")));

                        YouTubeVideo video = new YouTubeVideo();

                        video.setId(cursor.getString(cursor.getColumnIndex("id")));
                        video.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        // No publish date is read from the row, so each loaded video is stamped
                        // with the current time.
                        video.setPublishedAt(new Date());
                        video.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        videos.add(video);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            }
            // Rows may exist yet all fail to parse, leaving the list empty; that case also shows
            // the empty message.
            if (videos.size() > 0) {
                noVideoFoundLayout.setVisibility(View.GONE);

                adapter = new ListingAdapter(this, videos, this, app, this, 0);
                AdInterleavingAdapter.Builder
                        .create(getString(R.string.native_ad_placement_id1),
                                adapter, app.getNativeAdsManager())
                        .enableSpanRow(false)
                        .build();
                // The ListingAdapter is wrapped in a CompositeAdapter built from the placement id,
                // the ad key and the app's native ads manager, with span rows off to match the
                // linear layout.
                CompositeAdapter compositeAdapter = CompositeAdapter.Builder.with(getResources().getString(R.string.native_ad_placement_id1),
                        getResources().getString(R.string.key_for_ad), adapter, app.getNativeAdsManager())
                        .enableSpanRow(false)
                        .build();
                rvListing.setAdapter(compositeAdapter);


            } else {
                textView3.setText("No Favourite Videos");
                noVideoFoundLayout.setVisibility(View.VISIBLE);
            }
        } else {
            textView3.setText("No Favourite Videos");
            noVideoFoundLayout.setVisibility(View.VISIBLE);
        }
        // The cursor is closed on both the data and the empty paths.
        cursor.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_status);
        // Binding has to follow setContentView, so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        app = (SBApp) getApplication();

        // Both are created before setupListing, whose loadFavourites call appends to videos and
        // queries dbHelper.
        videos = new ArrayList<>();
        dbHelper = new OfflineVideoDatabase(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow simply finishes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setupListing();

    }

}
