package com.pelvolin.status.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvolin.status.adviews.AdLoader;

/**
 * Wraps another adapter and adds one ad row after its last row. The row is an empty container
 * that AdLoader fills, starting with the large banner (adType 1). Ad rows use view types 901 and
 * up, so the wrapped adapter must not use those.
 */
public class FooterAdapter extends AdapterWrapper {
    static final int FOOTER_TYPE = 901;

    /**
     * With spanAds (the builder default) every bind of an ad row loads a fresh ad. Otherwise a row
     * keeps the ad it loaded first.
     */
    final boolean spanAds;

    FooterAdapter(RecyclerView.Adapter adapter, boolean spanAds) {
        super(adapter);
        this.spanAds = spanAds;
    }

    // The footer sits right after the last wrapped row.
    private boolean isFooterPosition(int position) {
        return position == super.getItemCount();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position)
                ? FOOTER_TYPE
                : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == FOOTER_TYPE
                ? createAdRowHolder(parent)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            bindAdRow((AdRowHolder) holder, 1);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    AdRowHolder createAdRowHolder(ViewGroup parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdRowHolder(container);
    }

    void bindAdRow(AdRowHolder holder, int adType) {
        if (spanAds || holder.adLoader == null) {
            holder.adLoader = new AdLoader(holder.container.getContext(), holder.container, adType);
        }
    }

    static class AdRowHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        /**
         * Set once the row has started loading an ad.
         */
        AdLoader adLoader;

        AdRowHolder(LinearLayout container) {
            super(container);
            this.container = container;
        }
    }

    public static class FooterAdapterBuilder {
        private final RecyclerView.Adapter adapter;
        private boolean spanAds = true;

        private FooterAdapterBuilder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        // The row loads through AdLoader, which picks its own units; the placement id goes unused.
        public static FooterAdapterBuilder with(String footerPlacementId, RecyclerView.Adapter adapter) {
            return new FooterAdapterBuilder(adapter);
        }

        public FooterAdapterBuilder enableSpanRow(boolean spanAds) {
            this.spanAds = spanAds;
            return this;
        }

        public FooterAdapter build() {
            return new FooterAdapter(adapter, spanAds);
        }
    }
}
