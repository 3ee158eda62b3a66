/*
 * Copies the progress and main_frm views of a layout into StatusOpenActivity's fields, and fails
 * during construction if either view is missing or has the wrong type. unbind nulls both fields
 * and drops the activity reference, so a second call throws IllegalStateException.
 */
package com.solradex;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StatusOpenActivity_ViewBinding implements Unbinder {
    private StatusOpenActivity activity;

    public StatusOpenActivity_ViewBinding(StatusOpenActivity activity, View source) {
        this.activity = activity;
        activity.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        activity.mainFrm = Utils.findRequiredViewAsType(source, R.id.main_frm, "field 'mainFrm'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StatusOpenActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.progress = null;
        target.mainFrm = null;
    }
}
