/*
 * Binds and releases the progress bar field of AllCategories. The constructor looks the view up
 * and fails if it is absent, and unbind clears it.
 */
package com.solradex;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllCategories_ViewBinding implements Unbinder {
  private AllCategories target;

  public AllCategories_ViewBinding(AllCategories target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AllCategories target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
