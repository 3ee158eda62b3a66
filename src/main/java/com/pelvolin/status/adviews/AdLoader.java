/*
 * Fills a LinearLayout with a single banner or native banner ad and switches to another ad source
 * whenever a load fails. The two-argument constructor starts with an Appnext banner. That banner's
 * failure loads a Facebook banner, whose failure loads the Appnext banner again, so repeated
 * failures keep alternating between the two. The three-argument constructor with type 1 starts
 * with an Appnext large banner, whose failure loads a Facebook native banner; that native banner's
 * own failure is only logged, which ends the chain. Every load method empties the container first,
 * so only the newest attempt is shown.
 */
package com.pelvolin.status.adviews;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pelvolin.status.R;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    public static String TAG = "AdLoader";
    /**
     * adView holds the last rendered native banner layout; container is the host that every load
     * method clears and refills.
     */
    LinearLayout adView, container;
    Context context;
    AdView interstitialAd;
    /**
     * Replaced on each loadNativeAd call; the load callback compares incoming ads against it.
     */
    NativeBannerAd nativeAd;

    public AdLoader(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;

        // Loading starts inside the constructor, so the container must already be usable when the
        // loader is created.
        loadAppnextBanner();
    }

    public AdLoader(Context context, LinearLayout container, int adType) {
        this.context = context;
        this.container = container;
        // Type 1 selects the large Appnext banner; every other value goes straight to the Facebook
        // banner.
        if (adType == 1) {
            loadAppnextLargeBanner();
        } else {
            loadInterstitialAd();
        }
    }

    public void loadAppnextBanner() {
        container.removeAllViews();

        // The container is passed only for layout params. The banner is added at the end of this
        // method, before its request finishes.
        final BannerView appnextBannerView = (BannerView) LayoutInflater.from(context).inflate(R.layout.appnext_banner_layout, container, false);
        appnextBannerView.setBannerSize(BannerSize.BANNER);
        appnextBannerView.loadAd(new BannerAdRequest());

        appnextBannerView.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String placementID) {
                super.onAdLoaded(placementID);
            }

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
                // A failed Appnext banner hands over to the Facebook banner, which clears this
                // view from the container.
                loadInterstitialAd();
            }
        });

        container.addView(appnextBannerView);
    }

    public void loadNativeAd() {
        container.removeAllViews();
        // The placement id comes from the fbNativeBannerId string resource.
        nativeAd = new NativeBannerAd(context, context.getResources().getString(R.string.fbNativeBannerId));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Callbacks for any ad other than the one currently held are ignored, so an
                    // older request that finishes late does not render.
                    if (nativeAd != ad) {
                        return;
                    }
                    renderNativeAd(nativeAd);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failure ends the fallback chain: nothing else is requested and the container
                // stays empty.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });
        nativeAd.loadAd();
    }

    public void renderNativeAd(NativeBannerAd nativeAd) {
        // Drops any earlier view registration before this ad is bound to the new layout.
        nativeAd.unregisterView();

        // Appended rather than replacing, because loadNativeAd already cleared the container
        // before the request.
        adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_native_medium, container, false);
        container.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(context, nativeAd, true);
        // Inserted at index 0, so the AdChoices view comes before anything else in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        // The whole container, the title and the button all respond to clicks, and the icon view
        // is passed to the ad as its icon.
        clickableViews.add(container);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    public void loadAppnextLargeBanner() {
        container.removeAllViews();

        final BannerView appnextLargeBannerView = (BannerView) LayoutInflater.from(context).inflate(R.layout.appnext_banner_layout, container, false);
        // Same flow as loadAppnextBanner but at the large size. A failure falls back to the
        // Facebook native banner instead of the Facebook banner.
        appnextLargeBannerView.setBannerSize(BannerSize.LARGE_BANNER);
        appnextLargeBannerView.loadAd(new BannerAdRequest());

        appnextLargeBannerView.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded(String placementID) {
                super.onAdLoaded(placementID);
            }

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
                loadNativeAd();
            }
        });

        container.addView(appnextLargeBannerView);
    }

    public void loadInterstitialAd() {
        container.removeAllViews();
        // Creates a Facebook AdView banner at the 50dp-high size, using the fbBannerId placement.
        interstitialAd = new AdView(context, context.getResources().getString(R.string.fbBannerId), AdSize.BANNER_HEIGHT_50);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook banner failure returns to the Appnext banner, whose own failure comes
                // back here.
                loadAppnextBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        // Added right away; the loaded content appears inside this view without any work in
        // onAdLoaded.
        container.addView(interstitialAd);
    }

}
