/*
 * Shows a fixed set of nine status categories as a two-column grid in a full-screen activity with
 * a toolbar that can close it. onCreate sets up the window, binds views and stores the application
 * object. It then calls loadCategories, which builds the category list and its adapter and hides
 * the progress bar, and finally attaches that adapter to the RecyclerView. The order matters
 * because loadCategories needs both the bound progress bar and the application object, and
 * setAdapter needs the adapter it creates.
 */
package com.solradex;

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

import com.pelvolin.status.util.SBApp;
import com.solradex.adapter.CategoryAdapter;
import com.solradex.model.Category;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllCategories extends AppCompatActivity {

    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Category> categories;
    CategoryAdapter adapter;
    RecyclerView recyclerView;
    SBApp app;
    /**
     * Assigned by ButterKnife.bind in onCreate through the generated binding, which throws if the
     * layout lacks this view.
     */
    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library before any view is created, so every
        // view inflated here goes through it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Replaces any earlier list and adapter. Each Category gets a title, an image resource and a
     * number, and the numbers run 1, then 3 to 10.
     */
    public void loadCategories() {
        categories=new ArrayList<>();
        categories.add(new Category("Girl Attitude", R.drawable.girlattitude,1));
        categories.add(new Category("Sakht Launda Status",R.drawable.sakhtlauda,3));
        categories.add(new Category("Cute Flirty Status",R.drawable.cuteflirty,4));
        categories.add(new Category("College Life Status",R.drawable.collegelife,5));
        categories.add(new Category("Being Single Status",R.drawable.singles,6));
        categories.add(new Category("Bura Waqt Status",R.drawable.swag,7));
        categories.add(new Category("Happy Status in Hindi",R.drawable.celebration,8));
        categories.add(new Category("True Love Status",R.drawable.trueloves,9));
        categories.add(new Category("Sad True Love Status",R.drawable.sadness,10));
        progress.setVisibility(View.GONE);
        adapter = new CategoryAdapter(AllCategories.this, categories, 1,app);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all_categories);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Status Category");
        setSupportActionBar(toolbar);
        // The toolbar's navigation button finishes the activity only when getSupportActionBar() returns non-null.
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        app = (SBApp) getApplication();
        loadCategories();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
