/*
 * Shows a fixed list of video-status categories in a two-column grid, under a toolbar whose back
 * arrow closes the screen. onCreate sets up a full-screen window, binds the progress bar through
 * ButterKnife and stores the application object. It then calls loadCategories, which builds the
 * list and the CategoryAdapter. Only after that does it find the RecyclerView and give it a grid
 * layout and that adapter. loadCategories depends on this order: it needs progress bound and app
 * assigned before it runs.
 */
package com.pelvolin.status;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvolin.status.adapter.CategoryAdapter;
import com.pelvolin.status.model.StatusVideo;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllVideoStatusCategoryActivity extends AppCompatActivity {

    /**
     * Cast from getApplication() in onCreate and handed to the CategoryAdapter constructor.
     */
    SBApp app;
    /**
     * Replaced with a new list on every loadCategories call, so calling it twice does not
     * duplicate entries.
     */
    ArrayList<StatusVideo> categories;

    ArrayList<String> titles = new ArrayList<>();
    /**
     * Filled by ButterKnife.bind in onCreate. loadCategories touches it, so the bind call must
     * come first or this field is still null.
     */
    @BindView(R.id.progress)
    ProgressBar progress;
    RecyclerView recyclerView;
    CategoryAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its font handling to
        // views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds thirteen entries in display order. Each one gets a title, 0, a third value that is 1
     * for just the two "Full Screen" entries, and a drawable. The progress bar is hidden at once
     * because nothing here loads asynchronously.
     */
    public void loadCategories() {

        categories = new ArrayList<>();

        progress.setVisibility(View.GONE);
        categories.add(new StatusVideo("All Full Screen", 0, 1, R.drawable.full_screen));
        categories.add(new StatusVideo("New Feeling Love Video Status", 0, 0, R.drawable.banner_newfeelinglove));
        categories.add(new StatusVideo("All Video Status", 0, 0, R.drawable.allvideostatus));
        categories.add(new StatusVideo("Bengali Video Status", 0, 0, R.drawable.bangla));
        categories.add(new StatusVideo("Bhojpuri Video Status", 0, 0, R.drawable.bhojpuri));
        categories.add(new StatusVideo("Gujarati Video Status", 0, 0, R.drawable.gujarati));
        categories.add(new StatusVideo("Kannada Video Status", 0, 0, R.drawable.kannada_status));
        categories.add(new StatusVideo("Marathi Full Screen", 0, 1, R.drawable.marathi_full_screen));
        categories.add(new StatusVideo("Marathi Video Status", 0, 0, R.drawable.nmf));
        categories.add(new StatusVideo("Malyalam Video Status", 0, 0, R.drawable.malayalam));
        categories.add(new StatusVideo("Punjabi Video Status", 0, 0, R.drawable.punjabi));
        categories.add(new StatusVideo("Tamil Video Status", 0, 0, R.drawable.tamil));
        categories.add(new StatusVideo("Telugu Video Status", 0, 0, R.drawable.telugu));

        // The adapter receives the list, the flag 1 and app. It is not attached here; onCreate
        // attaches it after finding the RecyclerView.
        adapter = new CategoryAdapter(AllVideoStatusCategoryActivity.this, categories, 1, app);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_all_video_status_category);
        ButterKnife.bind(this);

        // The toolbar becomes the support action bar, and getSupportActionBar() returns it in the
        // null check below.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Status Category");
        setSupportActionBar(toolbar);
        // The back-arrow listener is only installed when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Assigned before loadCategories so that the adapter is built with a non-null app.
        app = (SBApp) getApplication();
        loadCategories();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so the thirteen categories fill seven rows and the last row has one cell.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }


}
