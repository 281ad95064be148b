package com.solrinia.satoshinewsletter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite cache of one feed: the posts JSON of each page, keyed by page number. Each feed keeps
 * its own database file holding one table of that name.
 */
public class PageCacheStore extends SQLiteOpenHelper {
    private final String table;

    protected PageCacheStore(Context context, String table) {
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table + " (page INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(int page, String json) {
        ContentValues values = new ContentValues();
        values.put("page", page);
        values.put("json", json);
        getWritableDatabase().insert(table, null, values);
    }

    public void update(int page, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        getWritableDatabase().update(table, values, "page = ?", new String[]{String.valueOf(page)});
    }

    /** The cached JSON of this page, or null when the page was never stored. */
    public String findDataByPage(int page) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, "page = ?",
                new String[]{String.valueOf(page)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Number of cached pages. */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }
}
