// Stand-in for TapTargetView: each target's title and description in a dialog, in turn.
package com.getkeepsafe.taptargetview;

import android.graphics.Typeface;
import android.view.View;

/** The styling calls are accepted and not drawn. */
public class TapTarget {

    final String title;
    final String description;
    /**
     * Starts false here, unlike TapTargetView, where a target is cancelable by default.
     */
    boolean cancelable;

    private TapTarget(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, String title, String description) {
        return new TapTarget(title, description);
    }

    public TapTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Styling calls ignore their values here; TapTargetView draws with them.
     */
    public TapTarget outerCircleColor(int color) {
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        return this;
    }

    public TapTarget titleTextSize(int sp) {
        return this;
    }

    public TapTarget titleTextColor(int color) {
        return this;
    }

    public TapTarget descriptionTextSize(int sp) {
        return this;
    }

    public TapTarget descriptionTextColor(int color) {
        return this;
    }

    public TapTarget textColor(int color) {
        return this;
    }

    public TapTarget textTypeface(Typeface typeface) {
        return this;
    }

    public TapTarget dimColor(int color) {
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget transparentTarget(boolean transparent) {
        return this;
    }

    public TapTarget targetRadius(int dp) {
        return this;
    }
}
