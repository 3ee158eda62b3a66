/*
 * Reads and writes integer values in one private preferences file, opened once and then shared by
 * every instance through a static field.
 */
package com.pelvolin.status.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences("app_vbuzz", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // Keys never written read as 0.
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
