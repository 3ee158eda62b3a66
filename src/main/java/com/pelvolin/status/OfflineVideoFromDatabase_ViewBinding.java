package com.pelvolin.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflineVideoFromDatabase_ViewBinding implements Unbinder {
  private OfflineVideoFromDatabase target;

  /**
   * Fields are written straight onto the target, so they must stay non-private. Every field must
   * be bound before loadVideosFromDatabase reads it.
   */
  public OfflineVideoFromDatabase_ViewBinding(OfflineVideoFromDatabase target, View source) {
    this.target = target;

    target.rvListing = Utils.a(source, 2131296662, "field 'rvListing'", RecyclerView.class);
    target.relNoNetworkError = Utils.a(source, 2131296645, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.a(source, 2131296323, "field 'btnRefresh'", Button.class);
    target.noVideoFoundLayout = Utils.a(source, 2131296606, "field 'noVideoFoundLayout'", RelativeLayout.class);
    target.textView3 = Utils.a(source, 2131296734, "field 'textView3'", TextView.class);
  }

}
