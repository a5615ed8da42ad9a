// Stand-in for the JDMA analytics SDK: the SQLite store of reports waiting for upload
// (tables "statistic" and "exception").
package com.weltetia.jdmanew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.jdmanew.model.RecordModel;

import java.util.ArrayList;

/**
 * Each table holds one JSON text per autoincrement id in jdma.db; other table names throw.
 * queryLimit defaults to 50 rows, and delete goes by the id range alone, not by the records list.
 */
public class DBCore extends SQLiteOpenHelper {
    public DBCore(Context context) {
        super(context, "jdma.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE statistic (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE exception (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String table(String name) {
        if ("statistic".equals(name) || "exception".equals(name)) return name;
        throw new IllegalArgumentException("unknown table " + name);
    }

    public synchronized long insert(String tableName, String json) {
        ContentValues v = new ContentValues();
        v.put("data", json);
        return getWritableDatabase().insert(table(tableName), null, v);
    }

    /** The oldest rows, at most count of them, in id order. */
    public synchronized ArrayList<RecordModel> queryLimit(String tableName, Long count) {
        ArrayList<RecordModel> list = new ArrayList<RecordModel>();
        Cursor c = getReadableDatabase().query(table(tableName), new String[]{"_id", "data"},
                null, null, null, null, "_id", String.valueOf(count == null ? 50L : count));
        try {
            while (c.moveToNext()) list.add(new RecordModel(String.valueOf(c.getLong(0)), c.getString(1)));
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes the uploaded rows: ids from startId to endId. */
    public synchronized void delete(String tableName, ArrayList<RecordModel> records, long startId, long endId) {
        getWritableDatabase().delete(table(tableName), "_id >= ? AND _id <= ?",
                new String[]{String.valueOf(startId), String.valueOf(endId)});
    }
}
