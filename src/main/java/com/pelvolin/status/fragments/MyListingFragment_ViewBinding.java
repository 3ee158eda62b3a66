/*
 * Connects MyListingFragment's view fields to the views in its inflated layout and routes clicks
 * on the search view to onSearchClick. The constructor does all the lookups at once, and unbind
 * reverses them and may be called only once.
 */
package com.pelvolin.status.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvolin.status.R;

public class MyListingFragment_ViewBinding implements Unbinder {
    private MyListingFragment target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View searchView;

    public MyListingFragment_ViewBinding(final MyListingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; the string names
        // the field in that error.
        target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.rel_no_network_error, "field 'relNoNetworkError'", RelativeLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.frmMain = Utils.findRequiredViewAsType(source, R.id.frm_main, "field 'frmMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.search_view, "method 'onSearchClick'");
        searchView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onSearchClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyListingFragment target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be collected while the fragment object lives on.
        target.rvListing = null;
        target.swipeRefresh = null;
        target.relNoNetworkError = null;
        target.btnRefresh = null;
        target.frmMain = null;

        // Removing the listener drops its reference to the fragment.
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
