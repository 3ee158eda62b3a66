/*
 * Connects MainActivity's banner_container and pbVid fields to views found under the given root
 * view, and nulls both on unbind.
 */
package com.pelvolin.status;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. onCreate passes
    // banner_container to AdLoader right after binding.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pb_vid, "field 'pbVid'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;
    target.pbVid = null;
  }
}
