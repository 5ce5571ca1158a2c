/*
 * SQLite helper for a single table of label names; counting a label's rows tells callers whether
 * it is stored yet, and since insertion never checks, callers must count before adding to keep one
 * row per label.
 */
package com.quarinia.kamerayangu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The post labels seen so far, one row each.
 */
public class BloggerDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "blogger.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LABELS = "labels";
    private static final String KEY_LABEL = "label";

    public BloggerDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The label column has no UNIQUE constraint, so inserting the same label twice gives
        // getLabelCount a result of 2.
        db.execSQL("CREATE TABLE " + TABLE_LABELS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_LABEL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so all stored labels are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABELS);
        onCreate(db);
    }

    public int getLabelCount(String label) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE_LABELS + " WHERE " + KEY_LABEL + " = ?", new String[]{label});
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even when nothing
        // matches, and count is then 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void addLabel(String label) {
        ContentValues values = new ContentValues();
        values.put(KEY_LABEL, label);
        getWritableDatabase().insert(TABLE_LABELS, null, values);
    }
}
