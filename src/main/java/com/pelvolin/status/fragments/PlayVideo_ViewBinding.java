/*
 * Connects a PlayVideo's view fields and click handlers to views found inside a source view, and
 * later undoes that wiring. The constructor looks up each required view by id and casts it into
 * the target's field. For each clickable view it keeps its own reference so that unbind can detach
 * the listener. Each listener is a DebouncingOnClickListener that forwards the click to a handler
 * method on the target. unbind works once after construction; a second call throws because target
 * is cleared first.
 */
package com.pelvolin.status.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvolin.status.R;

public class PlayVideo_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks this binding as spent.
   */
  private PlayVideo target;

  /**
   * These view references are kept only so unbind can remove their click listeners; the target's
   * fields are cleared separately.
   */
  private View whatsappView;

  private View instaView;

  private View facebookView;

  private View moreView;

  private View slideUpView;

  private View fabView;

  private View shareLinkView;

  public PlayVideo_ViewBinding(final PlayVideo target, View source) {
    this.target = target;

    View view;
    // ButterKnife reports an error naming the quoted field if the id is absent from source or the
    // view is not of the given class.
    target.rvRelatedVideo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
    target.dfd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dfd, "field 'dfd'", RelativeLayout.class);
    target.pbVid = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_vid, "field 'pbVid'", ProgressBar.class);
    target.txtNoVideoError = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
    target.socialMedia = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.social_media, "field 'socialMedia'", LinearLayout.class);
    target.retry = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
    // A view that is both a field and a click target is found once, cast into the field, kept
    // here, and then given a listener that forwards each click to the target.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lnr_whatsapp, "field 'lnrWhatsapp' and method 'onWhatsapp'");
    target.lnrWhatsapp = butterknife.internal.Utils.castView(view, R.id.lnr_whatsapp, "field 'lnrWhatsapp'", ImageView.class);
    whatsappView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsapp(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lnr_insta, "field 'lnrInsta' and method 'onInsta'");
    target.lnrInsta = butterknife.internal.Utils.castView(view, R.id.lnr_insta, "field 'lnrInsta'", ImageView.class);
    instaView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsta(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lnr_facebook, "field 'lnrFacebook' and method 'onFacebook'");
    target.lnrFacebook = butterknife.internal.Utils.castView(view, R.id.lnr_facebook, "field 'lnrFacebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebook(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lnr_more, "field 'lnrMore' and method 'onMoreClick'");
    target.lnrMore = butterknife.internal.Utils.castView(view, R.id.lnr_more, "field 'lnrMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rvSlideUp, "field 'rvSlideUp' and method 'onSlideUp'");
    target.rvSlideUp = butterknife.internal.Utils.castView(view, R.id.rvSlideUp, "field 'rvSlideUp'", ImageView.class);
    slideUpView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSlideUp takes no argument, so the clicked view p0 is not passed on.
        target.onSlideUp();
      }
    });
    // fab and lnr_share_link have no field on the target; only the local reference is stored, so
    // unbind can detach their listeners.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fab, "method 'onFABClick'");
    fabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFABClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lnr_share_link, "method 'onShareLink'");
    shareLinkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareLink(p0);
      }
    });
  }

  public void unbind() {
    PlayVideo target = this.target;
    // A second unbind throws here, because target is set to null on the next line before any field
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields releases its references to the bound views.
    target.rvRelatedVideo = null;
    target.dfd = null;
    target.pbVid = null;
    target.txtNoVideoError = null;
    target.socialMedia = null;
    target.retry = null;
    target.lnrWhatsapp = null;
    target.lnrInsta = null;
    target.lnrFacebook = null;
    target.lnrMore = null;
    target.rvSlideUp = null;

    // Each anonymous listener captures the final target, so the listeners are removed to stop the
    // views from holding and calling into it.
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    instaView.setOnClickListener(null);
    instaView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    slideUpView.setOnClickListener(null);
    slideUpView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
  }
}
