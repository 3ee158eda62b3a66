// Stand-in for the Google Mobile Ads (AdMob) SDK: ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner view. */
public class e extends View {

    public e(Context context) {
        super(context);
    }

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void c() {
    }
}
