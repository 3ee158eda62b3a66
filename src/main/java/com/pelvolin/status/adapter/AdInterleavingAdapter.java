/*
 * Wraps another RecyclerView adapter and inserts a native ad row after every adInterval data rows.
 * For ordinary rows, it translates each list position back to the wrapped adapter's position.
 * isAdPosition and toDataPosition hold the shared arithmetic that getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all depend on, so a change to one must be matched in the
 * others. Ad rows use view type 900 and are filled from a NativeAdsManager. When that manager has
 * nothing loaded, the row's ad container is hidden and an AdLoader puts a banner in the row's
 * footer. Instances come only from the Builder, whose Config the constructor checks against any
 * grid span count.
 */
package com.pelvolin.status.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.pelvolin.status.R;
import com.pelvolin.status.adviews.AdLoader;
import com.pelvolin.status.adapter.AdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class AdInterleavingAdapter extends AdapterWrapper {
    /**
     * Read by every position calculation and by ad binding; it is set once from the Builder and
     * never replaced.
     */
    private final Config config;
    /**
     * Replaced each time an ad row is bound while the ads manager has nothing loaded, so it refers
     * only to the most recent loader.
     */
    AdLoader adLoader;

    private AdInterleavingAdapter(Config config) {
        super(config.adapter);
        this.config = config;

        // Validation runs before the span lookup is installed, so a bad interval throws before the
        // grid layout manager is touched.
        validateInterval();
        setupSpanSizeLookup();
    }

    // Maps an adapter position to the wrapped adapter's position, skipping ad rows.
    private int toDataPosition(int position) {
        // Integer division counts the ad rows at or before the position. With adInterval 8,
        // position 9 maps to 9 - 10/9 = 8 and position 18 maps to 18 - 19/9 = 16, while position 7
        // maps to 7 - 8/9 = 7.
        return position - (position + 1) / (config.adInterval + 1);
    }

    private void validateInterval() {
        if (config.gridLayoutManager != null) {
            int columnCount = config.gridLayoutManager.getSpanCount();
            // The interval must be a whole multiple of the column count, so the data rows between
            // ads fill complete grid rows. For example, 8 with 4 columns passes, while 8 with 3
            // columns throws.
            if (config.adInterval % columnCount != 0) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", config.adInterval, columnCount));
            }
        }
    }

    private boolean isAdPosition(int position) {
        // A position is an ad when it is the last slot in a block of adInterval + 1 rows. With
        // adInterval 8, that gives ads at positions 8, 17, 26 and so on.
        return (position + 1) % (config.adInterval + 1) == 0;
    }

    private void setupSpanSizeLookup() {
        if (config.gridLayoutManager == null) {
            return;
        }

        // Captured before it is replaced, so ad positions can still defer to the lookup that was
        // installed earlier.
        final GridLayoutManager.SpanSizeLookup spanSizeLookup =
                config.gridLayoutManager.getSpanSizeLookup();

        config.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows take whatever span the earlier lookup gives for that raw position; every
                // other row occupies a single column.
                if (isAdPosition(position)) {
                    return spanSizeLookup.getSpanSize(position);
                }

                return 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Adds one row per complete group of adInterval items. For example, 20 items with interval
        // 8 give 20 + 2 = 22 rows with ads at 8 and 17, 16 items give 18 rows ending in an ad, and
        // 7 items give no ad. adInterval must be non-zero; the Builder sets 8.
        return count + count / config.adInterval;
    }

    @Override
    public int getItemViewType(int position) {
        // Other rows report the wrapped adapter's type for their mapped position. If the wrapped
        // adapter ever returned 900 itself, its rows would be created and bound as ads.
        return isAdPosition(position)
                ? 900
                : super.getItemViewType(toDataPosition(position));
    }

    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView = inflater.inflate(config.layoutRes, parent, false);

        // The outer layout comes from config.layoutRes, and the ad card is inflated separately
        // into its adContainerId view. AdViewHolder then searches this combined hierarchy for its
        // views.
        ViewGroup adContainer = (ViewGroup) adView.findViewById(config.adContainerId);
        CardView cardView = (CardView) inflater.inflate(R.layout.native_ad_item, parent, false);
        adContainer.addView(cardView);

        return new AdViewHolder(adView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 900
                ? createAdViewHolder(parent)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Deciding through getItemViewType means the wrapped adapter only ever receives mapped
        // data positions.
        if (getItemViewType(position) == 900) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    public void bindAdViewHolder(RecyclerView.ViewHolder holder) {
        AdViewHolder adHolder = (AdViewHolder) holder;

        // With spanAds true, every bind pulls a fresh ad. With it false, a holder is filled once,
        // and later rebinds of a recycled holder keep that first ad.
        if (config.spanAds || !adHolder.bound) {
            if (config.adsManager.isLoaded()) {

                NativeAd nativeAd = config.adsManager.nextNativeAd();

                // Cleared first because a recycled holder may still contain the AdChoices view
                // from an earlier bind.
                adHolder.adChoicesContainer.removeAllViews();

                adHolder.titleView.setText(nativeAd.getAdHeadline());
                adHolder.socialContextView.setText(nativeAd.getAdSocialContext());
                adHolder.bodyView.setText(nativeAd.getAdvertiserName());
                adHolder.callToActionView.bringToFront();
                adHolder.adContainer.setVisibility(View.VISIBLE);

                AdChoicesView adChoicesView = new AdChoicesView(adHolder.getRootContext(), nativeAd, true);
                adHolder.adChoicesContainer.addView(adChoicesView);
                adHolder.sponsoredView.bringToFront();

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.bodyView);
                clickableViews.add(adHolder.mediaView);

                // Only the body and media views respond to clicks within the registered ad
                // container.
                nativeAd.registerViewForInteraction(adHolder.adContainer, adHolder.mediaView, clickableViews);

                adHolder.bound = true;
            } else {

                // With no ads loaded, the card is hidden and the footer gets an Appnext large
                // banner through AdLoader's type 1 path. bound stays false, so later binds try the
                // manager again.
                adHolder.adContainer.setVisibility(View.GONE);
                adLoader = new AdLoader(adHolder.getRootContext(), adHolder.footerContainer, 1);
            }
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        MediaView mediaView;
        AdIconView iconView;
        TextView titleView;
        TextView bodyView;
        TextView sponsoredView;
        TextView callToActionView;
        TextView socialContextView;
        LinearLayout adChoicesContainer;
        LinearLayout footerContainer;
        /**
         * False until a native ad has been placed in this holder; it only matters when spanAds is
         * false.
         */
        boolean bound;

        AdViewHolder(View view) {
            super(view);

            adContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
            mediaView = (MediaView) view.findViewById(R.id.native_ad_media);
            iconView = (AdIconView) view.findViewById(R.id.native_ad_icon);
            titleView = (TextView) view.findViewById(R.id.native_ad_body);
            bodyView = (TextView) view.findViewById(R.id.native_ad_title);
            sponsoredView = (TextView) view.findViewById(R.id.sponsored_label);
            callToActionView = (TextView) view.findViewById(R.id.ad_call_to_action);
            socialContextView = (TextView) view.findViewById(R.id.native_ad_social_context);
            adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
            footerContainer = (LinearLayout) view.findViewById(R.id.footerContainer);
            bound = false;
        }

        /**
         * Supplies the Context for the AdChoicesView and the fallback AdLoader.
         */
        public Context getRootContext() {
            return adContainer.getContext();
        }
    }

    public static class Builder {
        private final Config config;

        private Builder(Config config) {
            this.config = config;
        }

        public static Builder create(String placementId, RecyclerView.Adapter adapter, NativeAdsManager adsManager) {
            Config config = new Config();
            config.placementId = placementId;
            config.adapter = adapter;
            config.adsManager = adsManager;
            // The defaults are an ad after every 8 data rows, the card layout with its ad_frame
            // container, and ads refreshed on every bind. Only spanAds can be changed afterwards.
            config.adInterval = 8;
            config.layoutRes = R.layout.card_ad_layout;
            config.adContainerId = R.id.ad_frame;
            config.spanAds = true;

            return new Builder(config);
        }

        /**
         * Controls whether ad rows are refilled on each bind; the column span is decided
         * separately in setupSpanSizeLookup.
         */
        public Builder enableSpanRow(boolean spanAds) {
            config.spanAds = spanAds;
            return this;
        }

        public AdInterleavingAdapter build() {
            // The constructor's interval check can throw IllegalArgumentException here.
            return new AdInterleavingAdapter(config);
        }
    }

    private static class Config {
        String placementId;
        RecyclerView.Adapter adapter;
        int adInterval;
        boolean spanAds;
        NativeAdsManager adsManager;
        int layoutRes;
        int adContainerId;
        /**
         * When this is null, both interval validation and span setup skip their work.
         */
        GridLayoutManager gridLayoutManager;
    }
}
