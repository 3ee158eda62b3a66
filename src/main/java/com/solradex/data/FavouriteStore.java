package com.solradex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Favourite statuses, kept in the favourite table of StatusRepository's database and keyed by
 * the status id.
 */
public class FavouriteStore {

    StatusRepository repository;

    public FavouriteStore(Context context) {
        repository = new StatusRepository(context);
    }

    public int getFavouriteCount(String id) {
        SQLiteDatabase db = repository.getReadableDatabase();
        Cursor cursor = db.query("favourite", new String[]{"status_id"},
                "status_id=?", new String[]{id}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns true when the row was stored.
     */
    public boolean addFavourite(String text, String is_fav, String id) {
        SQLiteDatabase db = repository.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("status_id", id);
        contentValues.put("text", text);
        contentValues.put("is_fav", is_fav);
        return db.insert("favourite", null, contentValues) != -1;
    }

    /**
     * Returns true when a row was removed.
     */
    public boolean removeFavourite(String id) {
        SQLiteDatabase db = repository.getWritableDatabase();
        return db.delete("favourite", "status_id=?", new String[]{id}) > 0;
    }
}
