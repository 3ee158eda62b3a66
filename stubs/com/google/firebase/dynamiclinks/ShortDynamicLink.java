// Stand-in for Firebase Dynamic Links: the deep link is the intent's data URI; built links are long links.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The short dynamic link. */
public class ShortDynamicLink {

    private final Uri link;

    ShortDynamicLink(Uri link) {
        this.link = link;
    }

    public Uri getShortLink() {
        return link;
    }

    /** The preview page: the link with d=1. */
    public Uri getPreviewLink() {
        return link.buildUpon().appendQueryParameter("d", "1").build();
    }
}
