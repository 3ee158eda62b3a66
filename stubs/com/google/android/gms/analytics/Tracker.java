// Stand-in for Google Analytics: records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void a(String screenName) {
    }

    public void a(Map<String, String> hit) {
    }
}
