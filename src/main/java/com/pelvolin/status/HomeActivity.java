/*
 * Home screen with a banner slider, tiles that each open another screen, an exit confirmation on
 * back, and two routes straight into video playback. onCreate first starts an asynchronous
 * dynamic-link lookup, then reads video extras from the launching intent. If either an id or a
 * title is present, it starts PlayVideo and finishes. It then shows the rating dialog, wires every
 * tile to onClick and fills the slider. onClick picks a target intent from the tapped tile, starts
 * it and asks the application object to show an interstitial ad. The certificate helpers turn the
 * app's signing certificate into an MD5 hex string that is written to the log.
 */
package com.pelvolin.status;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.pelvolin.status.adviews.NativeAdLoader;
import com.pelvolin.status.fragments.FavouriteVideoListing;
import com.pelvolin.status.fragments.PlayVideo;
import com.pelvolin.status.util.AppConstants;
import com.pelvolin.status.util.SBApp;
import com.solradex.AllCategories;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";

    /**
     * Tile containers found in onCreate; each one has this activity as its click listener.
     */
    RelativeLayout mainLayout, offlineLayout, allVideoLayout, favouriteLayout, allCategoriesLayout, offlineDbLayout;
    @BindView(R.id.rv_advertise)
    RecyclerView rvAdvertise;
    SBApp app;
    NativeAdLoader bannerHelper;
    BannerSlider bannerSlider;
    private LinearLayoutManager layoutManager;
    private String videoId;
    private String videoTitle;
    private String imgUrl;


    TextView headerText;
    /**
     * Holds the intent most recently chosen in onClick; it is not cleared after use.
     */
    Intent launchIntent;
    private LinearLayout adContainer;

    private String encodedString = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    /**
     * Decoded when the instance is constructed, before onCreate runs.
     */
    byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);

    /**
     * Hashes the certificate's raw bytes through toMd5Hex.
     */
    private String hashSignature(Signature sig) {
        return toMd5Hex(sig.toByteArray());
    }

    /**
     * Formats each of the 16 digest bytes as two lowercase hex digits, giving 32 characters. The
     * mask 0xFF turns a signed byte into 0..255: byte -1 becomes 255, or "ff", and byte 10 becomes
     * "a", padded to "0a". If MD5 is unavailable, the stack trace is printed and an empty string
     * is returned.
     */
    public static String toMd5Hex(byte[] data) {
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            byte md5bytes[] = digest.digest();
            for (int i = 0; i < md5bytes.length; i++) {
                if (Integer.toHexString(0xFF & md5bytes[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & md5bytes[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & md5bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    /**
     * Each of the three values is null when its key is absent. It also sets the shared
     * AppConstants.defaultValue back to "0" every time the home screen is created.
     */
    private void readIntentExtras() {
        videoId = getIntent().getStringExtra("VIDEO_ID");
        videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        imgUrl = getIntent().getStringExtra("IMG");
        AppConstants.defaultValue = "0";
    }

    /**
     * The Firebase lookup completes later, on its own schedule. The success callback receives null
     * when the intent carries no dynamic link, and then nothing happens. Because both listeners
     * are registered with this activity, they are removed when the activity stops.
     */
    private void handleDynamicLinks() {
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.e("deeplink", deepLink.toString());
                            Log.e("id", String.valueOf(deepLink.getQueryParameter("id")));
                            Log.e("title", String.valueOf(deepLink.getQueryParameter("title")));
                            // These values come from the link's query parameters id, title and
                            // img. They overwrite whatever readIntentExtras stored.
                            videoId = deepLink.getQueryParameter("id");
                            videoTitle = deepLink.getQueryParameter("title");
                            imgUrl = deepLink.getQueryParameter("img");

                            // Uses the same extras as the intent path in onCreate: IS_FULL_SCREEN
                            // is the string "0" and isFromFragment is the int 3.
                            Intent vidIntent = new Intent(HomeActivity.this, PlayVideo.class)
                                    .putExtra("ID", videoId)
                                    .putExtra("TITLE", videoTitle)
                                    .putExtra("IMG", imgUrl)
                                    .putExtra("IS_FULL_SCREEN", "0")
                                    .putExtra("isFromFragment", 3);

                            startActivity(vidIntent);
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("link", "getDynamicLink:onFailure", e);
                    }
                });
    }

    // MD5 of the first signing certificate of the given package
    public String getCertificateHash(String package_name) {
        // Stays "" if the package lookup or the hashing throws, including for an empty signatures
        // array. Otherwise the result is "md5:" followed by 32 hex characters.
        String res = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
            Signature signature = info.signatures[0];
            res = "md5:" + hashSignature(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same Calligraphy wrapping as the other activities, so fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showRateDialog() {
        // Built and shown from every onCreate. The form listener does nothing with the submitted
        // feedback.
        new RatingDialog.Builder(this)
                .session(7)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Shows a full-screen confirmation dialog. OK dismisses the dialog and then finishes the
     * activity, so the dialog window is closed before the activity goes away. Cancel only
     * dismisses.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_exit_dialog);

        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
        Button noBtn = (Button) dialog.findViewById(R.id.btn_no);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it opens the confirmation
        // dialog instead.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_all_video:
                Intent allvideo = new Intent(HomeActivity.this, AllVideoStatusCategoryActivity.class);
                // MainActivity reads the "language" extra to choose its category set. The value 1
                // is sent here and 0 in the rl_main case.
                allvideo.putExtra("language", 1);
                launchIntent = allvideo;
                break;
            case R.id.rl_main:
                Intent mainIntent = new Intent(HomeActivity.this, MainActivity.class);
                mainIntent.putExtra("language", 0);
                launchIntent = mainIntent;
                break;
            case R.id.rl_offline:
                launchIntent = new Intent(HomeActivity.this, OfflineVideoActivity.class);
                break;
            case R.id.rl_download:
                launchIntent = new Intent(HomeActivity.this, OfflineVideoFromDatabase.class);
                break;
            case R.id.rl_favourite:
                launchIntent = new Intent(HomeActivity.this, FavouriteVideoListing.class);
                break;
            case R.id.rl_all_category:
                launchIntent = new Intent(HomeActivity.this, AllCategories.class);
                break;
            // Any other view id returns without starting an activity or asking for an ad.
            default:
                return;
        }
        // The target activity is started first, and the interstitial is requested afterwards.
        startActivity(launchIntent);
        app.showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only registers the lookup listeners. Any playback launch from a dynamic link happens
        // later, independently of the intent-extra check below.
        handleDynamicLinks();
        // Must precede setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home);
        // Binds rvAdvertise; it has to run before the layout manager is set on it below.
        ButterKnife.bind(this);
        readIntentExtras();

        app = (SBApp) getApplication();

        // Either value is enough to redirect. For example, a title with a null id still starts
        // PlayVideo, with ID set to null.
        if (videoId != null || videoTitle != null) {
            Intent vidIntent = new Intent(HomeActivity.this, PlayVideo.class)
                    .putExtra("ID", videoId)
                    .putExtra("TITLE", videoTitle)
                    .putExtra("IMG", imgUrl)
                    .putExtra("IS_FULL_SCREEN", "0")
                    .putExtra("isFromFragment", 3);

            startActivity(vidIntent);
            // finish() does not return from onCreate, so the rest of the setup still runs on the
            // finishing activity.
            finish();
        }

        showRateDialog();

        headerText = (TextView) findViewById(R.id.tv_header);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);

        bannerSlider = (BannerSlider) findViewById(R.id.banner_slider1);

        allVideoLayout = (RelativeLayout) findViewById(R.id.rl_all_video);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        offlineLayout = (RelativeLayout) findViewById(R.id.rl_offline);
        favouriteLayout = (RelativeLayout) findViewById(R.id.rl_favourite);
        allCategoriesLayout = (RelativeLayout) findViewById(R.id.rl_all_category);
        offlineDbLayout = (RelativeLayout) findViewById(R.id.rl_download);

        allVideoLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        allCategoriesLayout.setOnClickListener(this);
        offlineDbLayout.setOnClickListener(this);
        List<Banner> remoteBanners = new ArrayList<>();

        // The slider content is three fixed remote image URLs.
        remoteBanners.add(new RemoteBanner("https://img.youtube.com/vi/JlbZ0o9tvdE/maxresdefault.jpg"));
        remoteBanners.add(new RemoteBanner("https://img.youtube.com/vi/QL6Wp41k_ww/maxresdefault.jpg"));
        remoteBanners.add(new RemoteBanner("https://img.youtube.com/vi/o8eve02Sjts/maxresdefault.jpg"));

        bannerSlider.setBanners(remoteBanners);

        // Receives both the ad container and the slider.
        bannerHelper = new NativeAdLoader(HomeActivity.this, adContainer, bannerSlider);

        // Horizontal list; this method sets no adapter on rvAdvertise.
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvAdvertise.setLayoutManager(layoutManager);
        // Logs the "md5:" certificate hash, or an empty string if the lookup failed.
        Log.e(TAG, "onCreate: Certificate " + getCertificateHash(getPackageName()));

    }
}
