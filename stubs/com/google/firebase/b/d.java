// Stand-in for Firebase Dynamic Links: the deep link is the intent's data URI; built links are long links.
package com.google.firebase.b;

import android.net.Uri;

/** The short dynamic link. */
public class d {

    private final Uri link;

    d(Uri link) {
        this.link = link;
    }

    public Uri a() {
        return link;
    }

    /** The preview page: the link with d=1. */
    public Uri b() {
        return link.buildUpon().appendQueryParameter("d", "1").build();
    }
}
