/*
 * Shows one native ad card in a LinearLayout. It tries a Facebook native ad first and an Appnext
 * native ad when that fails, hiding an optional fallback view once either one succeeds. Loading
 * starts from the constructor, and each network's error callback starts the other, so repeated
 * failures keep alternating. The Appnext card is inflated before its request and held in fields
 * for the load callback to fill, while the Facebook card is inflated only after its ad loads.
 * Cards are only ever appended, never removed, so every successful load adds another card to the
 * container.
 */
package com.pelvolin.status.adviews;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.pelvolin.status.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    public static String TAG = "NativeAdLoader";
    Context context;
    LinearLayout container;
    View fallbackView;
    RelativeLayout nativeAdLayout;
    CardView facebookAdCard;
    com.facebook.ads.NativeAd facebookNativeAd;

    private NativeAdView nativeAdView;
    private ImageView iconImage;
    private TextView titleText, ratingText, descriptionText;
    private MediaView mediaView;
    private ProgressBar progressBar;
    private Button installButton;
    private ArrayList<View> clickableViews;

    public NativeAdLoader(Context context, LinearLayout container, View fallbackView) {
        this.context = context;
        this.container = container;
        this.fallbackView = fallbackView;

        loadFacebookNativeAd();
    }

    public static float pxToDp(final float px, Context context) {
        // Divides by the density scale relative to 160 dpi. For example, on a 480 dpi screen the
        // scale is 3, so 1080 px becomes 360 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    private void inflateAppnextCard() {
        // Runs at the start of each Appnext attempt and replaces the fields that the load callback
        // later fills. The card is not attached to the container until an ad loads.
        nativeAdLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.appnext_native_ad_card, container, false);
        nativeAdView = nativeAdLayout.findViewById(R.id.native_ad_view);
        iconImage = nativeAdLayout.findViewById(R.id.icon_image);
        titleText = nativeAdLayout.findViewById(R.id.title);
        mediaView = nativeAdLayout.findViewById(R.id.media_view);
        progressBar = nativeAdLayout.findViewById(R.id.progressBar);
        // These three ids come from the Appnext AdMob mediation package's R class, not from the
        // app's own resources.
        installButton = nativeAdLayout.findViewById(com.appnext.ads.mediation.admob.R.id.install);
        ratingText = nativeAdLayout.findViewById(com.appnext.ads.mediation.admob.R.id.rating);
        descriptionText = nativeAdLayout.findViewById(com.appnext.ads.mediation.admob.R.id.description);

        clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(mediaView);
    }

    private void loadFacebookNativeAd() {
        // A new ad object replaces the field on every attempt, including retries after an Appnext
        // failure.
        facebookNativeAd = new com.facebook.ads.NativeAd(context, context.getString(R.string.fbNativeId));
        facebookNativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookNativeAd != null) {
                    // Stops a late callback from an earlier request, one that is no longer held in
                    // the field, from adding a card.
                    if (facebookNativeAd != ad) {
                        return;
                    }

                    // When isAdInvalidated() is true the result is dropped without showing anything and without
                    // falling back to Appnext.
                    if (facebookNativeAd.isAdInvalidated()) {
                        return;
                    }

                    // fallbackView may be null when the caller has nothing to hide.
                    if (fallbackView != null) {
                        fallbackView.setVisibility(View.GONE);
                    }

                    // Inflated with the container only for layout params, then appended next to
                    // whatever the container already holds.
                    facebookAdCard = (CardView) LayoutInflater.from(context).inflate(R.layout.platform_app_native_ad_card, container, false);
                    container.addView(facebookAdCard);

                    AdIconView iconView = facebookAdCard.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = facebookAdCard.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = facebookAdCard.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = facebookAdCard.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = facebookAdCard.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = facebookAdCard.findViewById(R.id.native_ad_sponsored_label);

                    TextView nativeAdCallToAction = facebookAdCard.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
                    nativeAdSocialContext.setText(facebookNativeAd.getAdSocialContext());
                    nativeAdBody.setText(facebookNativeAd.getAdBodyText());
                    // The button is hidden without collapsing its space when the ad offers no call
                    // to action.
                    nativeAdCallToAction.setVisibility(facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());

                    LinearLayout adChoicesContainer = facebookAdCard.findViewById(R.id.ad_choices_container);
                    AdChoicesView adOptionsView = new AdChoicesView(context, facebookNativeAd, true);
                    adChoicesContainer.addView(adOptionsView);

                    sponsoredLabel.setText(facebookNativeAd.getSponsoredTranslation());

                    // Runs once: it removes itself on the first layout pass, using the older
                    // method name below Jelly Bean where the newer one does not exist, and then
                    // only logs the container's size in dp.
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            float widthDp = pxToDp(container.getWidth(), context);
                            float heightDp = pxToDp(container.getHeight(), context);

                            Log.e(TAG, "onGlobalLayout: " + widthDp);
                            Log.e(TAG, "onGlobalLayout: " + heightDp);
                        }
                    });

                    List<View> clickables = new ArrayList<>();
                    clickables.add(nativeAdTitle);
                    clickables.add(nativeAdCallToAction);

                    // The whole container, not just the card, is registered as the ad's view, with
                    // the title and button as the clickable parts.
                    facebookNativeAd.registerViewForInteraction(container, nativeAdMedia, iconView, clickables);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError: " + adError.getErrorMessage());
                // Falls back to Appnext; a failed Facebook attempt has added nothing to the
                // container.
                loadAppnextNativeAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        facebookNativeAd.loadAd();
    }

    public void loadAppnextNativeAd() {
        inflateAppnextCard();
        // The placement id comes from the appnextNativeId string resource.
        final NativeAd nativeAd = new NativeAd(context, context.getResources().getString(R.string.appnextNativeId));
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);
                // The prepared card is attached only on success, after any fallback view is
                // hidden.
                if (fallbackView != null) {
                    fallbackView.setVisibility(View.GONE);
                }
                container.addView(nativeAdLayout);
                progressBar.setVisibility(View.GONE);
                ad.downloadAndDisplayImage(iconImage, ad.getIconURL());
                titleText.setText(ad.getAdTitle());
                ad.setMediaView(mediaView);
                ratingText.setText(ad.getStoreRating());
                descriptionText.setText(ad.getAdDescription());
                // Clicks are limited to the install button and media view collected in
                // inflateAppnextCard, and the card's NativeAdView is then handed to the ad.
                ad.registerClickableViews(clickableViews);
                ad.setNativeAdView(nativeAdView);
            }

            @Override
            public void onError(NativeAd ad, AppnextError adError) {
                super.onError(ad, adError);
                // Hides the spinner on the card that was never attached, then starts a fresh
                // Facebook attempt.
                progressBar.setVisibility(View.GONE);
                loadFacebookNativeAd();
                Log.e(TAG, "onError: AppNext" + adError.getErrorMessage());
            }
        });
        nativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }
}
