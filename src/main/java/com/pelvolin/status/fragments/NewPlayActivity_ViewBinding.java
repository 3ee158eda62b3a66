/*
 * Connects NewPlayActivity's views and click handlers. The constructor copies four required views
 * into the activity's fields and puts debounced listeners on rl_whatsapp and rl_more that call
 * onWhatsapp and onMoreClick. unbind clears those fields and listeners. A second unbind call
 * throws IllegalStateException, because target is already null.
 */
package com.pelvolin.status.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.pelvolin.status.R;

public class NewPlayActivity_ViewBinding implements Unbinder {
  private NewPlayActivity target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View whatsappView;

  private View moreView;

  public NewPlayActivity_ViewBinding(final NewPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another view type, naming the
    // field in the message.
    target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rv_related_video, "field 'rvRelatedVideo'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RecyclerViewHeader.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txt_no_video_error, "field 'txtNoVideoError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_whatsapp, "method 'onWhatsapp'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWhatsapp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onMoreClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMoreClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind call into the exception above.
    this.target = null;

    target.rvRelatedVideo = null;
    target.header = null;
    target.mainContainer = null;
    target.txtNoVideoError = null;

    whatsappView.setOnClickListener(null);
    whatsappView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
