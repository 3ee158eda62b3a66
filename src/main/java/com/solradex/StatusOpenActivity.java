/*
 * Shows the statuses of one category in a vertical list and passes a chosen status to another app
 * as plain text. onCreate sets up a fullscreen window, the toolbar and the list, then calls
 * loadStatuses, which queries the repository with the category id from the launching intent.
 * loadStatuses wraps a ShareAdapter in a CompositeAdapter that adds ad placements. The adapter
 * reports back through ExternalItemListener: onTextResult shows a snackbar, and
 * onExternalItemSelected builds a share intent whose target depends on a numeric type code.
 * ButterKnife must bind progress and mainFrm in onCreate before loadStatuses or any callback reads
 * them.
 */
package com.solradex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvolin.status.adapter.CompositeAdapter;
import com.pelvolin.status.listeners.ExternalItemListener;
import com.pelvolin.status.util.SBApp;
import com.solradex.adapter.ShareAdapter;
import com.solradex.data.StatusRepository;
import com.solradex.model.Status;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StatusOpenActivity extends AppCompatActivity implements ExternalItemListener {

    private static final String TAG = "StatusOpenActivity";

    StatusRepository repository;
    RecyclerView recyclerView;
    ShareAdapter adapter;
    ArrayList<Status> posts;
    SBApp app;
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class, so it must not
     * be read before that call.
     */
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.main_frm)
    RelativeLayout mainFrm;
    /**
     * onCreate assigns it the same application object as app; it supplies the native ads manager
     * for the composite adapter.
     */
    SBApp sbApp;

    /**
     * Type codes come from ShareAdapter: 1, 2 and 4 each pin one app package, and any other code,
     * such as 8 from the generic share button, goes to a system chooser. Every branch sends the
     * same text: the status between two copies of the signature string, one per line. A status
     * "Hi" with signature S becomes "S\nHi\nS".
     */
    @Override
    public void onExternalItemSelected(int type, final Status status) {
        switch (type) {
            case 1:
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // With the package pinned, startActivity throws ActivityNotFoundException
                    // instead of offering other apps when that package cannot take the intent, and
                    // the catch below turns this into a toast.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.status_signature) + "\n" + status.getText() + "\n" + getString(R.string.status_signature));
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    // runOnUiThread runs the Runnable at once when called on the main thread, and
                    // otherwise posts it there, so the toast is always shown from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StatusOpenActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case 2:
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.status_signature) + "\n" + status.getText() + "\n" + getString(R.string.status_signature));
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StatusOpenActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            case 4:
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.status_signature) + "\n" + status.getText() + "\n" + getString(R.string.status_signature));
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StatusOpenActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // Reached by code 8 from the share button and by any unlisted code. No package is set,
            // so createChooser lets the user pick any app that accepts plain text.
            default:
                try {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.status_signature) + "\n" + status.getText() + "\n" + getString(R.string.status_signature));
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "Share Status"));
                } catch (ActivityNotFoundException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StatusOpenActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void onTextResult(String msg) {
        Snackbar.make(mainFrm, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates any layout, lets Calligraphy
        // apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Opens the repository and asks it for "shayri_data" statuses of the category from the
     * launching intent. The category defaults to 1 when the "category" extra is absent, and the
     * int is converted to a String for getStatuses. The result replaces the empty posts list set
     * in onCreate.
     */
    public void loadStatuses() {

        repository.open();
       posts=repository.getStatuses("shayri_data",String.valueOf(getIntent().getIntExtra("category",1)));

        // The activity passes itself as the ExternalItemListener, so button clicks in each row
        // come back to onExternalItemSelected and onTextResult.
        adapter = new ShareAdapter(StatusOpenActivity.this, posts, app, StatusOpenActivity.this);

        // When the query returns no rows, no adapter is attached and the progress bar keeps the
        // visibility the layout gives it.
        if (posts.size() > 0) {

            progress.setVisibility(View.GONE);
            // Wraps the status list together with the ad placements
            CompositeAdapter compositeAdapter = CompositeAdapter.Builder.with(getResources().getString(R.string.mid_facebook_banner_placement_id),
                    getResources().getString(R.string.bottom_facebook_rect_placement_id), adapter, sbApp.getNativeAdsManager()).setFlag(false).build();
            recyclerView.setAdapter(compositeAdapter);
        }

    }

    @Override
    public void onBackPressed() {
        app.showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws because
        // content has already been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status);
        // Binding must follow setContentView so that the progress and main_frm views exist when
        // the binding looks them up.
        ButterKnife.bind(StatusOpenActivity.this);
        sbApp= (SBApp) getApplication();
        //Setting Up Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The up arrow finishes this activity rather than navigating to a declared parent.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Without a "title" extra the activity keeps its default title.
        if (getIntent().getStringExtra("title") != null){
            setTitle(getIntent().getStringExtra("title"));
        }

        // Must exist before loadStatuses calls open on it.
        repository = new StatusRepository(StatusOpenActivity.this);

        app = (SBApp) getApplication();

        posts = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.feed_posts_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        posts = new ArrayList<>();


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs last, because loadStatuses needs repository, app, sbApp, recyclerView and the bound
        // views to be set already.
        loadStatuses();
    }
}
