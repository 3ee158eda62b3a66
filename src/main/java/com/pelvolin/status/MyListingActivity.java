/*
 * Hosts one listing fragment on a full-screen screen with a toolbar. onCreate sets the window
 * flags before it inflates the layout, then makes the toolbar's arrow close the screen. It adds
 * the fragment to the container only on a first start, passing on the intent's extras unchanged.
 */
package com.pelvolin.status;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolin.status.fragments.MyListingFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the videos of one category in a MyListingFragment, built from the extras that
 * CategoryAdapter puts. The toolbar is titled by the "title" extra.
 */
public class MyListingActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Doing the wrap here, before onCreate inflates any view, lets the Calligraphy wrapper
        // reach every view this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_listing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // This guard keeps a failed action bar setup from causing a null dereference; without it,
        // no arrow or click handling is installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() ends this screen instead of navigating to a declared parent, so the
                    // arrow returns to whichever screen started it.
                    finish();
                }
            });
        }

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The extras must be read with the types the sender put: three as strings and two as
            // ints. A missing or differently typed extra gives null or the default 0.
            MyListingFragment fragment = MyListingFragment.newInstance(
                    getIntent().getStringExtra("QUERY"),
                    getIntent().getStringExtra("FLAG"),
                    getIntent().getStringExtra("IS_FULL_SCREEN"),
                    getIntent().getIntExtra("IS_FROM_ONLINE", 0),
                    getIntent().getIntExtra("IS_PORTRAIT", 0));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
