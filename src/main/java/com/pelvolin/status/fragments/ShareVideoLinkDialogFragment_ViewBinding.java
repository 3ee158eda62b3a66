/*
 * Connects a ShareVideoLinkDialogFragment's dotsLayout and txtLink fields and its two click
 * handlers to views inside a source view, and unbind undoes this. txtLink is both a field and a
 * click target. btnShareLink is only a click target, so its view is kept here for unbind. A second
 * unbind throws, because target is cleared first.
 */
package com.pelvolin.status.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvolin.status.R;

public class ShareVideoLinkDialogFragment_ViewBinding implements Unbinder {
  private ShareVideoLinkDialogFragment target;

  private View txtLinkView;

  private View shareLinkButton;

  public ShareVideoLinkDialogFragment_ViewBinding(final ShareVideoLinkDialogFragment target, View source) {
    this.target = target;

    View view;
    target.dotsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
    // The view is fetched without a type check so it can receive a listener, and is then cast into
    // the txtLink field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.txtLink, "field 'txtLink' and method 'txtLinkClick'");
    target.txtLink = butterknife.internal.Utils.castView(view, R.id.txtLink, "field 'txtLink'", TextView.class);
    txtLinkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtLinkClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnShareLink, "method 'btnShareLink'");
    shareLinkButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShareLink(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareVideoLinkDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dotsLayout = null;
    target.txtLink = null;

    // Both listeners capture the fragment, so removing them lets the views release it.
    txtLinkView.setOnClickListener(null);
    txtLinkView = null;
    shareLinkButton.setOnClickListener(null);
    shareLinkButton = null;
  }
}
