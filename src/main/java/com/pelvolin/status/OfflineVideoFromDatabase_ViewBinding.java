/*
 * Connects the list activity's view fields to their views. The constructor finds each view by id
 * in source and assigns it, and unbind sets them all back to null. Each lookup throws if the id is
 * absent or the view is of another type.
 */
package com.pelvolin.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflineVideoFromDatabase_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so that afterwards the binding no longer refers to the activity.
   */
  private OfflineVideoFromDatabase target;

  public OfflineVideoFromDatabase_ViewBinding(OfflineVideoFromDatabase target, View source) {
    this.target = target;

    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.rel_no_network_error, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.noVideoFoundLayout = Utils.findRequiredViewAsType(source, R.id.no_video_found_layout, "field 'noVideoFoundLayout'", RelativeLayout.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
  }

  @Override
  public void unbind() {
    OfflineVideoFromDatabase target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListing = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
    target.noVideoFoundLayout = null;
    target.textView3 = null;
  }
}
