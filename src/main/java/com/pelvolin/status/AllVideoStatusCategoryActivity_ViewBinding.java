/*
 * Connects AllVideoStatusCategoryActivity.progress to the R.id.progress view found under a given
 * root view, and nulls that field again on unbind.
 */
package com.pelvolin.status;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllVideoStatusCategoryActivity_ViewBinding implements Unbinder {
  private AllVideoStatusCategoryActivity target;

  public AllVideoStatusCategoryActivity_ViewBinding(AllVideoStatusCategoryActivity target,
      View source) {
    this.target = target;

    // Throws if no view with this id exists under source, or if that view is not a ProgressBar.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AllVideoStatusCategoryActivity target = this.target;
    // target is cleared by the first unbind, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
