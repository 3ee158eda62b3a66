package com.pelvolin.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Finds a row of a list the way a user does: by the text it shows. */
public final class ListRows {

    private ListRows() {
    }

    /** Lays the list out on a tall screen and returns the row whose view {@code textId} reads {@code text}, or null. */
    public static View rowShowing(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
