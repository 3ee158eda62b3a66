/*
 * Wires RegularVideoPlay to its layout. The constructor finds six view fields by id and gives six
 * buttons click listeners, each passing the tap to one handler on the activity, such as
 * lnr_whatsapp to onWhatsapp. unbind undoes both steps, clearing the fields and removing each
 * listener. The constructor throws if any id is missing from the layout or a field's view is of
 * the wrong type.
 */
package com.pelvolin.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegularVideoPlay_ViewBinding implements Unbinder {
  private RegularVideoPlay target;

  /**
   * Each button view is kept so that unbind can detach its listener; the activity has no field for
   * these buttons.
   */
  private View whatsappButton;

  private View instaButton;

  private View fabButton;

  private View facebookButton;

  private View moreButton;

  private View shareLinkButton;

  public RegularVideoPlay_ViewBinding(final RegularVideoPlay target, View source) {
    this.target = target;

    target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rv_related_video, "field 'rvRelatedVideo'", RecyclerView.class);
    target.dfd = Utils.findRequiredViewAsType(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pb_vid, "field 'pbVid'", ProgressBar.class);
    target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.social_media, "field 'socialMedia'", LinearLayout.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
    whatsappButton = Utils.findRequiredView(source, R.id.lnr_whatsapp, "method 'onWhatsapp'");
    // Debouncing drops a tap that follows another too closely, so a double tap runs onWhatsapp
    // only once; every listener below behaves the same way.
    whatsappButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsapp(v);
      }
    });
    instaButton = Utils.findRequiredView(source, R.id.lnr_insta, "method 'onInsta'");
    instaButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInsta(v);
      }
    });
    fabButton = Utils.findRequiredView(source, R.id.fab, "method 'onFABClick'");
    fabButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFABClick(v);
      }
    });
    facebookButton = Utils.findRequiredView(source, R.id.lnr_facebook, "method 'onFacebook'");
    facebookButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebook(v);
      }
    });
    moreButton = Utils.findRequiredView(source, R.id.lnr_more, "method 'onMoreClick'");
    moreButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick(v);
      }
    });
    shareLinkButton = Utils.findRequiredView(source, R.id.lnr_share_link, "method 'onShareLink'");
    shareLinkButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareLink(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegularVideoPlay target = this.target;
    // target is cleared before the views are, so a second call throws here instead of clearing
    // them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRelatedVideo = null;
    target.dfd = null;
    target.pbVid = null;
    target.txtNoVideoError = null;
    target.socialMedia = null;
    target.retry = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // hold through target.
    whatsappButton.setOnClickListener(null);
    whatsappButton = null;
    instaButton.setOnClickListener(null);
    instaButton = null;
    fabButton.setOnClickListener(null);
    fabButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    moreButton.setOnClickListener(null);
    moreButton = null;
    shareLinkButton.setOnClickListener(null);
    shareLinkButton = null;
  }
}
