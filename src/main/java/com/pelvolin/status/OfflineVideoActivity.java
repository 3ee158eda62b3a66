package com.pelvolin.status;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvolin.status.adapter.FileAdapter;
import com.pelvolin.status.util.SBApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the videos and images saved in the app's download folder on external storage. A tap on a row opens
 * OfflineVideoPlayActivity on that file.
 */
public class OfflineVideoActivity extends AppCompatActivity {

    SBApp app;
    RecyclerView recyclerView;
    FileAdapter adapter;
    ArrayList<String> files = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the paths of the .mp4 and .jpg files in the download folder (app_dir_name, where
     * DownloadDialogFragment saves its videos), sorted by name. A missing folder gives an empty list.
     * OfflineVideoPlayActivity saves a copy from here into the gallery folder.
     */
    public void loadFiles() {
        files.clear();
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_dir_name));
        File[] saved = folder.listFiles();
        if (saved == null) {
            return;
        }
        Arrays.sort(saved);
        for (File file : saved) {
            if (file.isFile() && (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg"))) {
                files.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_offline_files);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Saved Videos");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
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
        loadFiles();
        recyclerView = (RecyclerView) findViewById(R.id.rv_files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(OfflineVideoActivity.this, files, app);
        recyclerView.setAdapter(adapter);
    }
}
