// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
