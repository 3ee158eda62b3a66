/*
 * Pages through local media files whose paths arrive in the "items" extra, starting at the index
 * in "id", and can copy the file on screen into a gallery folder. PlayPagerAdapter builds each
 * page. It shows a ".jpg" path as an image and puts anything else in a video player with a
 * thumbnail. The save button and the save menu item both pass the current page's path to
 * saveToGallery, which copies the file and asks the media scanner to index it. Playing videos are
 * released when the page changes and when the activity pauses.
 */
package com.pelvolin.status;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolin.status.adviews.AdLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivity extends AppCompatActivity {

    int startPosition;
    /**
     * Paths of the files to show, in page order; the list stays empty when the intent carries no
     * "items" list.
     */
    ArrayList<String> mediaUrls;
    private ViewPager viewPager;
    PlayPagerAdapter pagerAdapter;
    @BindView(R.id.banner_container)
    LinearLayout banner_container;

    AdLoader bannerAds;

    /**
     * Asks the media scanner to index the new file so gallery apps can list it; the completion
     * callback does nothing.
     */
    private void scanFile(String path) {

        MediaScannerConnection.scanFile(this,
                new String[]{path.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    /**
     * Copies the file at url into the gallery folder under its own file name, 1 KB at a time. A
     * file of that name already in the folder counts as saved, so /a/clip.mp4 and /b/clip.mp4 map
     * to the same target and the second is not copied.
     */
    public void saveToGallery(String url) {
        File sdCardDirectory;
        String outputFile;
        File fileToDownload = new File(url);
        Log.e("*****************", "onCreate: -----------------------fileName" + fileToDownload.getName());

        // The folder name comes from the gallery_dir_name string, and mkdirs creates any missing
        // parent folders.
        sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.gallery_dir_name));
        if (!sdCardDirectory.exists()) {
            sdCardDirectory.mkdirs();
        }

        File file = new File(sdCardDirectory, fileToDownload.getName());

        File localFile = new File(url);
        outputFile = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.gallery_dir_name) + "/UT" + System.currentTimeMillis();

        if (!file.exists()) {
            try (InputStream inputStream = new FileInputStream(localFile);
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }

                // The scan and the toast run only after the whole stream has been copied.
                scanFile(file.getAbsolutePath());
                Toast.makeText(this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();
                output.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A part left behind would later count as already saved.
                file.delete();
            }
        } else {
            Toast.makeText(this, "Already Saved !", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video_play);
        // Binds banner_container and routes the save button's taps to onSave.
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        mediaUrls = new ArrayList<>();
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

        if (getIntent().getStringArrayListExtra("items") != null) {
            mediaUrls = getIntent().getStringArrayListExtra("items");
        }

        // Loads banner ads into banner_container.
        bannerAds = new AdLoader(this, banner_container);

        // Falls back to the first page when the intent has no "id" extra.
        startPosition = getIntent().getIntExtra("id", 0);
        pagerAdapter = new PlayPagerAdapter(this, mediaUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        // Only page selection is acted on; the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stop any video still playing on the previous page
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_offline_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saves the page on screen; mediaUrls must not be empty here, since get is called with the
        // current index.
        if (item.getItemId() == R.id.action_save) {
            //handle the click here
            saveToGallery(mediaUrls.get(viewPager.getCurrentItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @OnClick(R.id.btn_save)
    public void onSave(View view) {
        saveToGallery(mediaUrls.get(viewPager.getCurrentItem()));
    }

    /**
     * Builds one page per path; ViewPager keeps only a few pages alive and removes the rest
     * through destroyItem.
     */
    public class PlayPagerAdapter extends PagerAdapter {
        Context context;
        /**
         * imageView and videoPlayer hold the views of the page built last, which need not be the
         * page on screen.
         */
        ImageView imageView;
        JZVideoPlayerStandard videoPlayer;
        ArrayList<String> urls;
        LayoutInflater inflater;

        public PlayPagerAdapter(Context ctx, ArrayList<String> urls) {
            this.context = ctx;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.urls = urls;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.item_offline_media, container, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            imageView = (ImageView) itemView.findViewById(R.id.image);
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.video_player);

            // The path must contain a dot. The text from the last dot on is compared exactly, so
            // ".jpg" shows an image while ".JPG", ".png" or ".mp4" go to the video player.
            if (urls.get(position).substring(urls.get(position).lastIndexOf(".")).equals(".jpg")) {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                Glide.with(context).load(urls.get(position)).apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);

            } else {
                // Loads a thumbnail from the same path into the player's thumbnail view, sized to
                // 1080 by 750.
                Glide.with(context).load(urls.get(position)).apply(new RequestOptions()
                                .override(1080, 750).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(videoPlayer.thumbImageView);

                videoPlayer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Sets up the player with the path and an empty title.
                videoPlayer.setUp(urls.get(position), JZVideoPlayer.SCREEN_WINDOW_NORMAL, new Object[]{""});
            }

            container.addView(itemView);
            return itemView;
        }

        /**
         * The item layout's root must be a LinearLayout, because this method and isViewFromObject
         * both cast to it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (urls != null) {
                return urls.size();
            }
            return 0;
        }
    }
}
