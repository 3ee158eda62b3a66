/*
 * Gives every RecyclerView item the same gap on all four sides, set as a pixel count or read from
 * a dimension resource.
 */
package com.pelvolin.status.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public SpaceItemDecoration(int space) {
        this.spacing = space;
    }

    public SpaceItemDecoration(Context context, int spaceRes) {
        this(context.getResources().getDimensionPixelSize(spaceRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This overwrites whatever the super call set, so two neighbouring items end up two
        // spacings apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
