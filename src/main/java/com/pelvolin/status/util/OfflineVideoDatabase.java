/*
 * SQLite store with three tables: videos kept for offline viewing, favourites, and category names.
 * Each insert opens the writable database and adds one row. The count methods query by a key and
 * log each match, and callers use them as existence checks before inserting; SBApp checks
 * countVideoById before it adds a video. The getAll methods return open cursors over whole tables.
 * No column carries a unique constraint, so duplicates are kept out only when callers check counts
 * first.
 */
package com.pelvolin.status.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OfflineVideoDatabase extends SQLiteOpenHelper {
    public OfflineVideoDatabase(Context context) {
        // The version is 1. Raising it runs onUpgrade, which drops every table along with its
        // data.
        super(context, "offline_video.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is TEXT, including flags such as is_new and is_fav. An INTEGER PRIMARY
        // KEY _id gets an automatically assigned row id.
        db.execSQL("CREATE TABLE video" + "(_id INTEGER PRIMARY KEY, videoId TEXT, url TEXT, title TEXT, is_new TEXT, publishedAt TEXT, channelTitle TEXT)");
        db.execSQL("CREATE TABLE favourite" + "(_id INTEGER PRIMARY KEY, id TEXT, url TEXT, title TEXT, channelTitle TEXT, publishedAt TEXT, is_fav TEXT)");
        db.execSQL("CREATE TABLE category" + "(_id INTEGER PRIMARY KEY, name TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading throws away all rows instead of migrating them; onCreate then builds empty
        // tables again.
        db.execSQL("DROP TABLE IF EXISTS video");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        db.execSQL("DROP TABLE IF EXISTS category");
        onCreate(db);
    }

    /**
     * Adds one video row without checking for duplicates. It returns true whatever db.insert
     * yields, so callers never see the new row id.
     */
    public boolean insertVideo(String videoId, String url, String title, String publishedAt, String channelTitle, String is_new) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("videoId", videoId);
        contentValues.put("url", url);
        contentValues.put("title", title);
        contentValues.put("publishedAt", publishedAt);
        contentValues.put("channelTitle", channelTitle);
        contentValues.put("is_new", is_new);
        db.insert("video", null, contentValues);
        return true;
    }

    public boolean insertFavourite(String id, String url, String title, String channelTitle, String publishedAt, String is_fav) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("url", url);
        contentValues.put("title", title);
        contentValues.put("channelTitle", channelTitle);
        contentValues.put("publishedAt", publishedAt);
        contentValues.put("is_fav", is_fav);
        db.insert("favourite", null, contentValues);
        return true;
    }

    /**
     * Adds a category with no duplicate check; use countCategoryByName first to avoid duplicates.
     */
    public boolean insertCategory(String name) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        db.insert("category", null, contentValues);
        return true;
    }

    /**
     * Counts favourite rows whose id column equals Id exactly and logs each one. For example, two
     * rows with id "a" give 2.
     */
    public int countFavouriteById(String Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("favourite", new String[]{"id"},
                "id=?", new String[]{String.valueOf(Id)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String mUser = cursor.getString(cursor.getColumnIndex("id"));
                Log.e("Databse", "checkforFavourite: data" + mUser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Matches with LIKE, so % and _ in the argument act as wildcards, and SQLite's LIKE ignores
     * ASCII case by default: "pop" matches "Pop".
     */
    public int countCategoryByName(String Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("category", new String[]{"name"},
                "name like ?", new String[]{String.valueOf(Id)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String mUser = cursor.getString(cursor.getColumnIndex("name"));
                Log.e("Databse", "checkforFavourite: data" + mUser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cursor.getCount();
    }

    /**
     * Counts the rows stored for videoId. The notification handler treats 0 as absent, and
     * saveVideos treats anything other than 1 as absent.
     */
    public int countVideoById(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(
                "video", new String[]{"videoId"},
                "videoId=?", new String[]{String.valueOf(videoId)},
                null, null,
                null);
        if (cursor.moveToFirst()) {
            do {
                String mUser = cursor.getString(cursor.getColumnIndex("videoId"));
                Log.e("Databse", "checkforFavourite: data" + mUser);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cursor.getCount();
    }

    /**
     * The cursor is returned open, and the caller owns it and must close it; the same holds for
     * the other getAll methods.
     */
    public Cursor getAllVideos() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM video", null);
    }

    public Cursor getAllFavourites() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM favourite", null);
    }

    public Cursor getAllCategories() {
        Log.e("Databse", "getAllCategory: ");
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM category", null);
    }

    /**
     * Matches on the id column, not the _id primary key. Every row with that id is deleted, and
     * the result is true when at least one row was removed.
     */
    public boolean deleteFavourite(String _id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(
                "favourite",
                "id = ? ",
                new String[]{"" + _id}) > 0;
    }

    /**
     * Sets is_new to "0" on every row with this videoId, clearing the "1" that inserts give. It
     * returns the number of rows changed, which is 0 when none match.
     */
    public int markVideoNotNew(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_new", "0");

        int rowsAffected = db.update
                ("video", contentValues, "videoId = ?", new String[]{String.valueOf(videoId)});

        return rowsAffected;
    }
}
