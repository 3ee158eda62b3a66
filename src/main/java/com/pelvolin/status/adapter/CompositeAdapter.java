package com.pelvolin.status.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdsManager;

/**
 * The wrapped list with native ad rows mixed in by AdInterleavingAdapter, an ad row before it
 * (header) and one after it (footer). Position 0 is the header; every other position is passed on
 * one lower to the footer wrapper.
 */
public class CompositeAdapter extends FooterAdapter {
    static final int HEADER_TYPE = 902;

    CompositeAdapter(String headerPlacementId, RecyclerView.Adapter adapter, NativeAdsManager adsManager, boolean spanAds) {
        super(AdInterleavingAdapter.Builder.create(headerPlacementId, adapter, adsManager).enableSpanRow(spanAds).build(), spanAds);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0
                ? HEADER_TYPE
                : super.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER_TYPE
                ? createAdRowHolder(parent)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Any adType other than 1 starts with the Facebook banner.
            bindAdRow((AdRowHolder) holder, 0);
        } else {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    public static class Builder {
        private final String headerPlacementId;
        private final RecyclerView.Adapter adapter;
        private final NativeAdsManager adsManager;
        private boolean spanAds = true;

        private Builder(String headerPlacementId, RecyclerView.Adapter adapter, NativeAdsManager adsManager) {
            this.headerPlacementId = headerPlacementId;
            this.adapter = adapter;
            this.adsManager = adsManager;
        }

        // The footer row loads through AdLoader, which picks its own units; the footer id goes unused.
        public static Builder with(String headerPlacementId, String footerPlacementId, RecyclerView.Adapter adapter, NativeAdsManager adsManager) {
            return new Builder(headerPlacementId, adapter, adsManager);
        }

        public Builder enableSpanRow(boolean spanAds) {
            this.spanAds = spanAds;
            return this;
        }

        public Builder setFlag(boolean spanAds) {
            return enableSpanRow(spanAds);
        }

        public CompositeAdapter build() {
            return new CompositeAdapter(headerPlacementId, adapter, adsManager, spanAds);
        }
    }
}
