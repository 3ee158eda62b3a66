/*
 * Lists the videos stored in the local offline database in a RecyclerView, with native ads placed
 * between them, and opens a tapped video in PlayVideo. onCreate binds the views and creates the
 * list and the database helper. setupRecyclerView then attaches a layout manager and calls
 * loadVideosFromDatabase, which reads every row into videoList and installs a fresh adapter. The
 * activity is its own CardClickListener, so card taps from VideoListAdapter come back to
 * onCardClick. The screen is held at portrait while resumed and released to the full sensor when
 * paused.
 */
package com.pelvolin.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.AdapterWrapper;
import com.pelvolin.status.adapter.VideoListAdapter;
import com.pelvolin.status.listeners.CardClickListener;
import com.pelvolin.status.model.VideoEntry;
import com.pelvolin.status.fragments.PlayVideo;
import com.pelvolin.status.util.OfflineVideoDatabase;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoFromDatabase extends AppCompatActivity implements CardClickListener {


    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.rel_no_network_error)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.no_video_found_layout)
    RelativeLayout noVideoFoundLayout;
    @BindView(R.id.rv_listing)
    RecyclerView rvListing;
    Gson gson = new Gson();
    ArrayList<VideoEntry> videoList;
    SBApp application;
    SBApp sbApp;
    private LinearLayoutManager layoutManager;
    private int pausedState = 0;
    private VideoListAdapter videoAdapter;
    private ArrayList<Object> placeholderList = new ArrayList<>();
    // When set to 1, the list is cleared before it is filled again
    private int refreshPending = 0;
    /**
     * Opened in onCreate; every read and the not-new update in this activity go through it.
     */
    OfflineVideoDatabase dbHelper;

    /**
     * Must run after the views are bound and dbHelper and videoList exist, since it ends by
     * loading the rows.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps up to 30 off-screen rows built, so scrolling back to them does not rebind them.
        rvListing.setItemViewCacheSize(30);
        rvListing.setLayoutManager(layoutManager);
        loadVideosFromDatabase();
    }

    @Override
    public void onCardClick(CardView view, VideoEntry entry) {
        // Clears the new mark in the database before leaving, so the row shows as seen the next
        // time the list is loaded.
        dbHelper.markVideoNotNew(entry.getId());
        // PlayVideo receives the video id, title and image URL through these extras; the "0" flags
        // and isFromFragment 6 are passed as they stand.
        Intent intent = new Intent(this,PlayVideo.class)
                .putExtra("ID", entry.getId())
                .putExtra("TITLE",entry.getTitle())
                .putExtra("flag", "0")
                .putExtra("IMG", entry.getUrl())
                .putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment",6);
        // Below Lollipop the plain start is used; from Lollipop on, the tapped card is shared with
        // the next screen under the shared_element transition name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            startActivity(intent,
                    ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this, view, getString(R.string.shared_element))
                            .toBundle());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Hides the network error view and shows the list, then fills videoList from the cursor and
     * shows either the list or the no-videos layout. Rows are appended, so unless refreshPending
     * is 1 a second call adds every row again; for example, 4 stored videos would show as 8.
     */
    public void loadVideosFromDatabase() {
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }

        if (refreshPending == 1) {
            videoList.clear();
            refreshPending = 0;
        }

        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }
        // Columns are looked up by name for each row, so the table must have videoId, url, title,
        // publishedAt, channelTitle and is_new.
        Cursor cursor = dbHelper.getAllVideos();

        Log.e("CrashlyticsCore", "refreshDBData: cursorcursorcursorcursor    " + cursor.getCount());
        if (cursor.getCount() >= 1) {

            // An exception while reading ends the loop, and rows read before it stay in the list.
            try {
                if (cursor.moveToFirst()) {
                    Log.e("Data", "Data Addded In Application");
                    do {
                        Log.e("CrashlyticsCore", "refreshList: " + cursor.getString(cursor.getColumnIndex("title")));
                        VideoEntry videoEntry = new VideoEntry();
                        videoEntry.setId(cursor.getString(cursor.getColumnIndex("videoId")));
                        videoEntry.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        videoEntry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        videoEntry.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
                        videoEntry.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        videoEntry.setIsNew(cursor.getString(cursor.getColumnIndex("is_new")));
                        videoList.add(videoEntry);

                    } while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
            }


            // Checked again because reading can stop before any row is added even when the cursor
            // reports rows.
            if (videoList.size() > 0) {
                noVideoFoundLayout.setVisibility(View.GONE);
                // A new adapter and ad wrapper are built on each load rather than updating the old
                // ones.
                videoAdapter = new VideoListAdapter(OfflineVideoFromDatabase.this, videoList, OfflineVideoFromDatabase.this, application);
                // The wrapper places native ads from the application's shared ads manager between
                // the video rows; span rows stay off for this single-column list.
                AdapterWrapper wrapper = AdInterleavingAdapter.Builder
                        .create(getString(R.string.native_ad_placement_id1),
                                videoAdapter, sbApp.getNativeAdsManager())
                        .enableSpanRow(false)
                        .build();
                rvListing.setAdapter(wrapper);
            } else {
                textView3.setText("No Updated Videos");
                noVideoFoundLayout.setVisibility(View.VISIBLE);
            }
        } else {
            textView3.setText("No Updated Videos");
            noVideoFoundLayout.setVisibility(View.VISIBLE);
        }
        // Reached on both the empty and the non-empty path, so the cursor is closed either way.
        cursor.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video);
        // Binding must come before any use of the view fields, including the uses in
        // setupRecyclerView.
        ButterKnife.bind(this);
        // application and sbApp hold the same application object; the adapter gets the first, and
        // the ads manager comes from the second.
        application = (SBApp) getApplication();
        videoList = new ArrayList<>();
        sbApp = (SBApp) getApplication();
        dbHelper = new OfflineVideoDatabase(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's back arrow finishes the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setupRecyclerView();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        pausedState = 1;
        // While paused, the orientation follows the sensor in any direction.
        if (this != null)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // The orientation is locked to portrait again each time the activity returns to the
        // foreground.
        if (this != null)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
