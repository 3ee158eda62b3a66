/*
 * Tabbed screen that shows one MyListingFragment page per video category. onCreate opens the local
 * category database and starts a Remote Config fetch. If that fetch succeeds and the flag is set,
 * category names are pulled from a web service into the database. Once write-storage permission is
 * held, onCreate builds the category list and attaches CategoryPagerAdapter to the ViewPager and
 * the tab strip. The list mixes hard-coded names, chosen by the "language" extra, with names
 * already in the database, so names synced during one visit show up only the next time the list is
 * built. When permission has to be requested, the pager setup moves to onRequestPermissionsResult.
 */
package com.pelvolin.status;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelvolin.status.adviews.AdLoader;
import com.pelvolin.status.fragments.MyListingFragment;
import com.pelvolin.status.model.CategoryResponse;
import com.pelvolin.status.model.StatusVideo;
import com.pelvolin.status.model.TitleInfo;
import com.pelvolin.status.network.ServiceFactory;
import com.pelvolin.status.network.YouTubeService;
import com.pelvolin.status.util.OfflineVideoDatabase;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    @BindView(R.id.banner_container)
    LinearLayout banner_container;
    Tracker tracker;
    SBApp app;
    YouTubeService apiService;
    @BindView(R.id.pb_vid)
    ProgressBar pbVid;
    Toolbar toolbar;
    CategoryPagerAdapter pagerAdapter;
    ArrayList<StatusVideo> categories;
    ArrayList<TitleInfo> categoryItems = new ArrayList<>();
    SmartTabLayout tabLayout;
    AdLoader bannerHelper;
    /**
     * Decoded when the instance is constructed and passed to ServiceFactory.createService in
     * syncCategoriesFromServer.
     */
    String decodedString = new String(Base64.decode("aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=", Base64.DEFAULT));
    OfflineVideoDatabase dbHelper;
    private ViewPager viewPager;
    private ListView listView;
    private FirebaseRemoteConfig remoteConfig;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Appends one entry per database row, in cursor order, using the "name" column and the flag 1.
     * An empty cursor adds nothing, and the cursor is closed after the loop.
     */
    public void loadCategoriesFromDb() {
        Cursor myCategories = dbHelper.getAllCategories();
        Log.e(TAG, "loadCategoryFromDB: cursor" + myCategories.getCount());
        if (myCategories.getCount() >= 1) {
            Log.e(TAG, "loadCategoryFromDB: ");
            if (myCategories.moveToFirst()) {
                do {
                    Log.e(TAG, "loadCategoryFromDB: ");
                    categories.add(new StatusVideo(myCategories.getString(myCategories.getColumnIndex("name")), 1));
                } while (myCategories.moveToNext());
            }
        }
        myCategories.close();
    }

    /**
     * Appends to categories without clearing it. A missing "language" extra defaults to 0, which
     * selects the else branch. In both branches the database names go right after the "New Feeling
     * Love" entry. With language 1 the list holds 13 fixed names plus the database rows. Otherwise
     * it holds 22 fixed names plus the rows; for example, two rows become tabs 2 and 3, ahead of
     * "Bollywood".
     */
    public void addDefaultCategories() {
        Intent lang = getIntent();
        int value = lang.getIntExtra("language", 0);

        if (value == 1) {
            categories.add(new StatusVideo("All Full Screen", 0, 1));
            categories.add(new StatusVideo("New Feeling Love Video Status", 0));
            loadCategoriesFromDb();
            categories.add(new StatusVideo("All Video Status", 0));
            categories.add(new StatusVideo("Bengali Video Status", 0));
            categories.add(new StatusVideo("Bhojpuri Video Status", 0));
            categories.add(new StatusVideo("Gujarati Video Status", 0));
            categories.add(new StatusVideo("Kannada Video Status", 0));
            categories.add(new StatusVideo("Marathi Full Screen", 0, 1));
            categories.add(new StatusVideo("Marathi Video Status", 0));
            categories.add(new StatusVideo("Malyalam Video Status", 0));
            categories.add(new StatusVideo("Punjabi Video Status", 0));
            categories.add(new StatusVideo("Tamil Video Status", 0));
            categories.add(new StatusVideo("Telugu Video Status", 0));
        } else {
            categories.add(new StatusVideo("New Feeling Love Video Status", 0));
            loadCategoriesFromDb();
            categories.add(new StatusVideo("Bollywood Video Status", 0));
            categories.add(new StatusVideo("Atif Aslam Video Status", 0));
            categories.add(new StatusVideo("Neha Kakkar Video Status", 0));
            categories.add(new StatusVideo("Arijit Singh Video Status", 0));
            categories.add(new StatusVideo("All Video Status", 0));
            categories.add(new StatusVideo("Bepanaah Video Status", 0));
            categories.add(new StatusVideo("Breakup Video Status", 0));
            categories.add(new StatusVideo("BF GF Conversation Video Status", 0));
            categories.add(new StatusVideo("Female Video Status", 0));
            categories.add(new StatusVideo("Friendship Video Status", 0));
            categories.add(new StatusVideo("Girl Attitude Video Status", 0));
            categories.add(new StatusVideo("Good morning Video Status", 0));
            categories.add(new StatusVideo("Hollywood Video Status", 0));
            categories.add(new StatusVideo("Hyat murat Video Status", 0));
            categories.add(new StatusVideo("Kiss Video Status", 0));
            categories.add(new StatusVideo("Lyrical Video Status", 0));
            categories.add(new StatusVideo("Naamkaran Avni Neil Video Status", 0));
            categories.add(new StatusVideo("Pyaar Video Status", 0));
            categories.add(new StatusVideo("Propose Video Status", 0));
            categories.add(new StatusVideo("Sorry Video Status", 0));
            categories.add(new StatusVideo("Unplugged Video Status", 0));

        }
    }

    /**
     * The cache lifetime is 3600 seconds, one hour, but it drops to 0 in developer mode. onCreate
     * enables developer mode, so each fetch goes to the server. Defaults are loaded from XML
     * before the fetch starts.
     */
    public void fetchRemoteConfig() {

        long cacheExpiration = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Without activateFetched, getBoolean would keep reading the previously active
                    // values or the XML defaults.
                    remoteConfig.activateFetched();
                    if (remoteConfig.getBoolean("update_category")) {
                        syncCategoriesFromServer();
                    }
                } else {
                    Log.e(TAG, "onComplete: Fetch Failed");
                }

            }
        });
    }

    /**
     * Sends an asynchronous Retrofit request keyed by this app's package name. On a successful
     * response, each title is inserted into the database unless exactly one row already has that
     * name. The pager is not rebuilt, so new names appear only when the category list is built
     * again. A non-success HTTP status is skipped without logging; transport failures go to
     * onFailure.
     */
    public void syncCategoriesFromServer() {

        apiService = ServiceFactory.createService(YouTubeService.class, decodedString);
        Call<CategoryResponse> call = apiService.getStatusCategories(getPackageName());

        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    CategoryResponse res = response.body();
                    categoryItems = res.getItems();

                    for (int i = 0; i < categoryItems.size(); i++) {
                        Log.e(TAG, "onResponse:categoryItems.get(i).getTitle()  " + categoryItems.get(i).getTitle());
                        if (dbHelper.countCategoryByName(categoryItems.get(i).getTitle()) != 1) {
                            dbHelper.insertCategory(categoryItems.get(i).getTitle());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Created before the list is built, because loadCategoriesFromDb and the sync callback
        // both use dbHelper.
        dbHelper = new OfflineVideoDatabase(MainActivity.this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode makes fetchRemoteConfig use a cache lifetime of 0.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        remoteConfig.setConfigSettings(configSettings);
        fetchRemoteConfig();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The fetch callback never touches this list, so creating it after fetchRemoteConfig
        // starts has no effect on that callback.
        categories = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list);
        RequestOptions options = new RequestOptions();
        options.centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
        app = (SBApp) getApplication();

        tracker = app.getTracker();
        tracker.setScreenName(getResources().getString(R.string.tracker_name));
        // One screen-view hit is sent on every creation of this activity.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        bannerHelper = new AdLoader(MainActivity.this, banner_container);

        // Below API 23 the permission is granted at install time, so execution falls through to
        // the pager setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is the case handled in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                // Leaves the pager without an adapter until the permission result arrives.
                return;
            }
        }

        addDefaultCategories();
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults is empty when the request is interrupted, and that case falls into
                // the denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addDefaultCategories();
                    pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setDistributeEvenly(false);
                    tabLayout.setViewPager(viewPager);
                } else {
                    Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a reference to the activity's own category list. FragmentPagerAdapter keeps the
     * fragments it creates in the FragmentManager and reuses them by position, so getItem runs
     * only for a position that has no fragment yet.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        ArrayList<StatusVideo> categories = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<StatusVideo> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            int isFromOnline = categories.get(position).getIsFromOnline();

            // Passes the category name, two literal "0" strings, the online flag and the portrait
            // flag.
            fragment = MyListingFragment.newInstance(categories.get(position).getVideoCategory(), "0", "0", categories.get(position).getIsFromOnline(), categories.get(position).getIsPortrait());

            return fragment;

        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            int isFromOnline = categories.get(position).getIsFromOnline();
            String tabTitle = null;

            if (isFromOnline == 1) {

                tabTitle = categories.get(position).getVideoCategory().toString();

            } else {
                tabTitle = categories.get(position).getVideoCategory().toString();
            }
            return tabTitle;
        }

    }
}
