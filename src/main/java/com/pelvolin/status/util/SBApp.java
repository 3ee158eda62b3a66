/*
 * Application subclass that keeps a static singleton and owns the app-wide services: the offline
 * video database, a shared ExoPlayer media cache, analytics, interstitial and native ad objects,
 * and the handler for opened push notifications. onCreate must run first. It sets the instance
 * that getInstance, getMediaCache and AppUtils rely on, builds the database and ad objects, starts
 * the 30-second ad cooldown timer, and begins loading ads. An opened notification does one of
 * three things: it stores a single video and opens HomeActivity, parses a JSON batch of videos
 * into the database and opens OfflineVideoFromDatabase, or opens a store page, a web link or
 * MainActivity.
 */
package com.pelvolin.status.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pelvolin.status.HomeActivity;
import com.pelvolin.status.MainActivity;
import com.pelvolin.status.OfflineVideoFromDatabase;
import com.pelvolin.status.R;
import com.pelvolin.status.model.VideoEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SBApp extends Application {

    /**
     * Set at the start of onCreate; it is null before that.
     */
    private static SBApp instance;
    private static Handler handler = new Handler();
    /**
     * Created in onCreate and used by saveVideos and by the notification handler.
     */
    OfflineVideoDatabase offlineDatabase;
    public static String TAG = "SBApp";
    /**
     * Holds the last list parsed by loadVideosFromJson; each call replaces it rather than adding
     * to it.
     */
    ArrayList<VideoEntry> videos;
    /**
     * Holds the last file written by saveViewAsImage.
     */
    File savedImageFile;

    Interstitial interstitialAd;
    com.facebook.ads.InterstitialAd facebookAd;
    NativeAdsManager nativeAdsManager;
    com.google.android.gms.ads.AdRequest adRequest;
    CountDownTimer adTimer;
    /**
     * Public and static. It starts true, becomes false when an interstitial is shown, and becomes
     * true again when adTimer finishes.
     */
    public static boolean canShowAd = true;

    /**
     * One cache shared by every CacheDataSourceFactory; getMediaCache creates it on first use.
     */
    private static com.google.android.exoplayer2.upstream.cache.SimpleCache mediaCache;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The first call creates the cache in the "media" folder under the app cache directory, with
     * LRU eviction bounded by cacheSize. Later calls return that same cache and ignore their
     * cacheSize. It reads instance, so onCreate must already have run.
     */
    public static com.google.android.exoplayer2.upstream.cache.SimpleCache getMediaCache(long cacheSize) {
        if (mediaCache == null) {
            mediaCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(instance.getCacheDir(), "media"), new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(cacheSize));
        }
        return mediaCache;
    }

    public static synchronized SBApp getInstance() {
        synchronized (SBApp.class) {
            return instance;
        }
    }

    /**
     * Renders the view's drawing cache to a PNG named IMG_ plus a yyyyMMdd_HHmmss timestamp. The
     * file goes in a folder named after the app on external storage, and the media scanner is
     * asked to index it. Returns the file's absolute path, or null if any step throws.
     */
    public String saveViewAsImage(View view) {
        String image = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap b = view.getDrawingCache();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
            try {
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // Two saves in the same second get the same name. createNewFile then leaves the
                // existing file in place, and the stream overwrites it.
                savedImageFile = new File(root, "IMG_" + timeStamp + ".png");
                savedImageFile.createNewFile();
                OutputStream fout = new FileOutputStream(savedImageFile);
                b.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
                view.setDrawingCacheEnabled(false);
                // The scan-completed callback is empty, so the path is returned without waiting
                // for indexing to finish.
                MediaScannerConnection.scanFile(this, new String[]{savedImageFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                image = savedImageFile.getAbsolutePath();
            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
            }

        } catch (Exception exception) {
            Log.e("saveToExternalStorage()", exception.getMessage());

        }
        return image;
    }

    /**
     * Expects a JSON object with an "items" array whose elements Gson maps to VideoEntry. The
     * parsed list goes into videos, and entries not yet stored are inserted. Malformed JSON or a
     * missing "items" key is caught and logged, leaving videos and the database unchanged; the
     * empty string the notification handler passes for a missing batch ends up here.
     */
    public void loadVideosFromJson(String json) {
        com.google.gson.Gson gsonObj = new com.google.gson.Gson();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray array = jObj.getJSONArray("items");
            Type listType = new com.google.gson.reflect.TypeToken<List<VideoEntry>>() {
            }.getType();
            videos = gsonObj.fromJson(array.toString(), listType);
            saveVideos(videos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips an entry only when countVideoById returns exactly 1, so a count of 0 or of 2 or more
     * leads to an insert. New rows get is_new "1". Nothing here de-duplicates within the same
     * list.
     */
    public void saveVideos(ArrayList<VideoEntry> videos) {
        for (int i = 0; i < videos.size(); i++) {
            VideoEntry mOfflineVideo = videos.get(i);
            if (offlineDatabase.countVideoById(mOfflineVideo.getId()) != 1) {
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getId()  " + mOfflineVideo.getId());
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getTitle()  " + mOfflineVideo.getTitle());
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getUrl()  " + mOfflineVideo.getUrl());
                offlineDatabase.insertVideo(
                        mOfflineVideo.getId(),
                        mOfflineVideo.getUrl(),
                        mOfflineVideo.getTitle(),
                        mOfflineVideo.getPublishedAt(),
                        mOfflineVideo.getChannelTitle(),
                        "1");
            } else {
                Log.e(TAG, "InsertSingleVideoData: Existttt");
            }
        }
    }

    private static com.google.android.gms.analytics.GoogleAnalytics analytics;
    private static com.google.android.gms.analytics.Tracker tracker;

    /**
     * Lazily creates one Tracker from the global_tracker XML configuration; it depends on
     * analytics, which onCreate sets.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    /**
     * The manager is created in onCreate and asked there to load up to 10 native ads.
     */
    public NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    /**
     * Does nothing during the cooldown. Otherwise facebookAd is tried first, and the Appnext
     * interstitial only when facebookAd.isAdLoaded() is false. Showing either clears canShowAd and restarts
     * the 30-second timer.
     */
    public void showInterstitialAd() {

        if (canShowAd) {

            if (facebookAd.isAdLoaded()) {
                facebookAd.show();
                canShowAd = false;
                adTimer.start();
            } else if (interstitialAd.isAdLoaded()) {
                interstitialAd.showAd();
                canShowAd = false;
                adTimer.start();
            }
            // Outside the cooldown, both networks are asked to load again on every call, even when
            // no ad was shown.
            loadAppnextAd();
            loadFacebookAd();
        }
    }

    public void loadAppnextAd() {
        interstitialAd.loadAd();
    }

    public void loadFacebookAd() {
        facebookAd.loadAd();
    }

    /**
     * Starts an Appnext load first and then attaches error, click and loaded callbacks. Their
     * bodies are empty, so load results change no state here.
     */
    public void setupAppnextCallbacks() {
        interstitialAd.loadAd();
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
            }
        });

        // Here you can get a callback for when an ad is being clicked.
        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });

        // Here you can get a callback for when an ad is being loaded.
        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementID) {

            }
        });

    }

    /**
     * Attaches a listener whose methods are all empty, then calls facebookAd.loadAd(), the same call
     * loadFacebookAd makes.
     */
    public void setupFacebookAds() {

        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override

            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }


        });

        facebookAd.loadAd();

    }


    /**
     * Registered with OneSignal in onCreate. It starts activities from the Application context, so
     * each intent it builds carries FLAG_ACTIVITY_NEW_TASK.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // Routes an opened notification according to its additional data.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType action = result.action.type;

            JSONObject data = result.notification.payload.additionalData;
            Log.e("OneSignalExample", "OneSignal App Notification in JSON Format: " + data);
            // A notification without additional data does nothing when opened.
            if (data != null) {
                String url = null;
                String isVideo = null;
                String videoId = null;
                String videoTitle = null;
                String offlineVideoData = null;
                // Only a missing "isVideo" throws, leaving the fields after it null; a payload with
                // only "customKey" still reaches the url branch below. Other missing keys read as
                // null, and a missing "offlineVideoData" as "", which loadVideosFromJson rejects.
                try {
                    url = data.optString("customKey", null);
                    Log.e(TAG, "notificationOpened:customKey " + url);
                    isVideo = data.getString("isVideo");
                    videoId = data.optString("videoId", null);
                    videoTitle = data.optString("videoTitle", null);
                    offlineVideoData = data.optString("offlineVideoData");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // isVideo "1" means a single video: store it if it is unknown, then open it in
                // HomeActivity.
                if (isVideo != null && isVideo.equals("1")) {
                    if (offlineDatabase.countVideoById(videoId) == 0) {
                        // The thumbnail URL is built from videoId; publishedAt is left empty and
                        // channelTitle is set to "Admin". If the payload lacks videoId, the null
                        // ends up in both the row and the URL.
                        offlineDatabase.insertVideo(
                                videoId,
                                "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg",
                                videoTitle,
                                "",
                                "Admin",
                                "1");
                    } else {
                        Log.e(TAG, "notificationOpened: Already Exist");
                    }

                    // HomeActivity receives VIDEO_ID, IMG and VIDEO_TITLE as extras, and IMG is
                    // the same thumbnail URL that was stored.
                    Intent mIntent = new Intent(getApplicationContext(), HomeActivity.class);
                    mIntent.putExtra("VIDEO_ID", videoId);
                    mIntent.putExtra("IMG", "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg");
                    mIntent.putExtra("VIDEO_TITLE", videoTitle);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } else if (isVideo != null && isVideo.equals("2")) {
                    loadVideosFromJson(offlineVideoData);
                    Intent mIntent = new Intent(getApplicationContext(), OfflineVideoFromDatabase.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } else {
                    // Any other isVideo value, or none, routes on the prefix of customKey. Nothing
                    // happens when customKey is absent.
                    if (url != null) {
                        try {
                            Log.e(TAG, "notificationOpened: Inside");
                            if (url.startsWith("url") || url.startsWith("Url")) {
                                // The package name is the text after the last '-'. For example,
                                // "url-com.example.app" gives "com.example.app"; with no '-',
                                // lastIndexOf returns -1 and the whole string is used.
                                String packageName = url.substring(url.lastIndexOf("-") + 1, url.length());

                                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException ex) {
                                    // Shown when no installed app can handle the store link.
                                    Toast.makeText(SBApp.this.getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (url.startsWith("Web") || url.startsWith("web")) {
                                try {
                                    // Drops the first four characters, meaning "web" plus one
                                    // separator, and trims the rest, so "web " followed by an
                                    // address leaves just the address. A bare "web" throws here,
                                    // and the empty catch swallows it.
                                    String link = url.substring(4, url.length()).trim();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }

                            } else {
                                // A customKey with an unrecognised prefix opens MainActivity and
                                // clears the existing task.
                                Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mIntent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any other unexpected failure in routing also falls back to
                            // MainActivity.
                            Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mIntent);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that calls getInstance, getMediaCache or AppUtils.
        instance = this;
        Appnext.init(this);
        // Registers the handler above, and tells the SDK to unsubscribe the device while system
        // notifications are turned off.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Sets the default font for views that Calligraphy wraps; the font file is loaded from the
        // app's assets.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("KGFallForYouBold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        offlineDatabase = new OfflineVideoDatabase(this);
        videos = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Appnext.init(this);
        // Asks for up to 10 native ads and caches all of their media.
        nativeAdsManager = new NativeAdsManager(this, getString(R.string.fb_native_ad), 10);
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        facebookAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_fan));
        interstitialAd = new Interstitial(this, getString(R.string.Interstitial_Ad));
        // A 30-second cooldown that ticks every second; onTick does nothing. Calling start again
        // from showInterstitialAd restarts the full countdown.
        adTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Cooldown over: interstitials may be shown again
                canShowAd = true;
            }
        };
        // Also started at launch, while canShowAd is already true, so the first interstitial needs
        // no wait.
        adTimer.start();
        // Both setups start loading ads, so an interstitial may already be ready on the first call
        // to showInterstitialAd.
        setupFacebookAds();
        setupAppnextCallbacks();
    }
}
