/*
 * Binds banner_container in the play activity and routes taps on btn_save to onSave; unbind clears
 * the field and detaches the listener.
 */
package com.pelvolin.status;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  /**
   * Kept so that unbind can remove its listener.
   */
  private View saveButton;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target,
      View source) {
    this.target = target;

    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    saveButton = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    // The debouncing listener drops a tap that comes right after another, so a double tap saves
    // only once.
    saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
