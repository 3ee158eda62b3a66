package com.solradex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solradex.model.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * SQLite store for the text statuses in status.db. On first open the statuses shipped in
 * assets/shayri_data.sql are loaded, one SQL statement per line. The favourite table used by
 * FavouriteStore lives in the same file.
 */
public class StatusRepository extends SQLiteOpenHelper {

    Context context;
    SQLiteDatabase database;

    public StatusRepository(Context context) {
        super(context, "status.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("shayri_data.sql"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        db.execSQL("CREATE TABLE favourite" + "(_id INTEGER PRIMARY KEY, status_id TEXT, text TEXT, is_fav TEXT)");
    }

    /**
     * Raising the version drops both tables and recreates them, reloading the shipped statuses and
     * losing the favourites.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS shayri_data");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }

    public void open() {
        database = getReadableDatabase();
    }

    /**
     * The statuses of one category from the given table, in the order they were stored. Call
     * open() first.
     */
    public ArrayList<Status> getStatuses(String table, String categoryId) {
        ArrayList<Status> statuses = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT _id, text FROM " + table + " WHERE category_id=? ORDER BY _id", new String[]{categoryId});
        while (cursor.moveToNext()) {
            statuses.add(new Status(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return statuses;
    }
}
