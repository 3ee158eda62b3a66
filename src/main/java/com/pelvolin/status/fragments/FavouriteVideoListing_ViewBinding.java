/*
 * Wires the activity's annotated view fields to views in the inflated layout and clears them again
 * on unbind, so that the activity stops holding its views.
 */
package com.pelvolin.status.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvolin.status.R;

public class FavouriteVideoListing_ViewBinding implements Unbinder {
    private FavouriteVideoListing target;

    /**
     * Each lookup is required: if an id is absent or has the wrong type, ButterKnife throws,
     * naming the field in its message.
     */
    public FavouriteVideoListing_ViewBinding(FavouriteVideoListing target, View source) {
        this.target = target;

        target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
        target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.frmMain = Utils.findRequiredViewAsType(source, R.id.frm_main, "field 'frmMain'", LinearLayout.class);
        target.noVideoFoundLayout = Utils.findRequiredViewAsType(source, R.id.no_video_found_layout, "field 'noVideoFoundLayout'", RelativeLayout.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    }

    /**
     * Clears the target before nulling the fields, so a second unbind call fails with
     * IllegalStateException instead of silently repeating.
     */
    @Override
    public void unbind() {
        FavouriteVideoListing target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvListing = null;
        target.relNoNetworkError = null;
        target.btnRefresh = null;
        target.frmMain = null;
        target.noVideoFoundLayout = null;
        target.textView3 = null;
    }
}
