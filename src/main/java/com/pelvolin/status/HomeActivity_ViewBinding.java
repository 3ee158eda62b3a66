/*
 * Connects HomeActivity.rvAdvertise to the R.id.rv_advertise RecyclerView under the given root
 * view and nulls the field on unbind.
 */
package com.pelvolin.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not a RecyclerView.
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rv_advertise, "field 'rvAdvertise'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // After the first unbind target is null, so calling unbind again throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;
  }
}
