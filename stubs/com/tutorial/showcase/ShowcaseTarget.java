// Stand-in for the showcase tutorial: each target's title and description in a dialog, in turn.
package com.tutorial.showcase;

import android.graphics.Typeface;
import android.view.View;

/** The styling calls are accepted and not drawn. */
public class ShowcaseTarget {

    final String title;
    final String description;
    boolean cancelable;

    private ShowcaseTarget(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static ShowcaseTarget forView(View view, String title, String description) {
        return new ShowcaseTarget(title, description);
    }

    public ShowcaseTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ShowcaseTarget outerCircleColor(int color) {
        return this;
    }

    public ShowcaseTarget outerCircleAlpha(float alpha) {
        return this;
    }

    public ShowcaseTarget targetCircleColor(int color) {
        return this;
    }

    public ShowcaseTarget titleTextSize(int sp) {
        return this;
    }

    public ShowcaseTarget titleTextColor(int color) {
        return this;
    }

    public ShowcaseTarget descriptionTextSize(int sp) {
        return this;
    }

    public ShowcaseTarget descriptionTextColor(int color) {
        return this;
    }

    public ShowcaseTarget textColor(int color) {
        return this;
    }

    public ShowcaseTarget textTypeface(Typeface typeface) {
        return this;
    }

    public ShowcaseTarget dimColor(int color) {
        return this;
    }

    public ShowcaseTarget drawShadow(boolean draw) {
        return this;
    }

    public ShowcaseTarget tintTarget(boolean tint) {
        return this;
    }

    public ShowcaseTarget transparentTarget(boolean transparent) {
        return this;
    }

    public ShowcaseTarget targetRadius(int dp) {
        return this;
    }
}
