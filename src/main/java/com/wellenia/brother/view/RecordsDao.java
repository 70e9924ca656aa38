/*
 * Stores search keywords per username in one SQLite table and notifies an optional listener after
 * each write. addRecord deletes any row with the same user and keyword before inserting, so each
 * keyword appears once and, having the newest _id, comes first in getRecords. Each method reaches
 * the database through db(), which reopens it after releaseDatabase.
 */
package com.wellenia.brother.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录: 按 username 分开保存在本地数据库, 最新的在前, 同一关键词只留一条
 */
public class RecordsDao {
    private static final String TABLE = "records";
    private final RecordsHelper helper;
    private final String username;
    private SQLiteDatabase database;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        // The application context keeps the helper from holding on to an activity.
        this.helper = new RecordsHelper(context.getApplicationContext());
        this.username = username;
        // Opens the database eagerly, so the constructor does disk work on the calling thread.
        this.database = helper.getWritableDatabase();
    }

    /**
     * 数据变化的回调
     */
    public interface NotifyDataChanged {
        void onDataChanged();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    /**
     * Calls the listener synchronously on the calling thread once the write has finished.
     */
    private void changed() {
        if (notifyDataChanged != null) {
            notifyDataChanged.onDataChanged();
        }
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 添加一条记录, 已有的关键词移到最前
     */
    public void addRecord(String keyword) {
        // Both values are bound as selection arguments, so username and keyword must not be null.
        db().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        db().insert(TABLE, null, values);
        changed();
    }

    /**
     * 最近的 limit 条记录, 最新的在前
     */
    public List<String> getRecords(int limit) {
        List<String> records = new ArrayList<>();
        // Sorted by _id rather than time; AUTOINCREMENT gives each insert a larger _id. Example:
        // adding a, b, then a again returns a, b. A limit of 0 returns an empty list.
        Cursor cursor = db().query(TABLE, new String[]{"keyword"}, "username = ?", new String[]{username},
                null, null, "_id DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void deleteRecord(String keyword) {
        db().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        changed();
    }

    /**
     * 清空该用户的全部记录
     */
    public void clearRecords() {
        // Deletes only this user's rows; other users' history in the same table stays.
        db().delete(TABLE, "username = ?", new String[]{username});
        changed();
    }

    /**
     * Only detaches the listener; the database stays open until releaseDatabase.
     */
    public void close() {
        notifyDataChanged = null;
    }

    /**
     * 关闭数据库
     */
    public void releaseDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Clearing the field makes the next db() call open a fresh handle.
        database = null;
    }

    static class RecordsHelper extends SQLiteOpenHelper {
        RecordsHelper(Context context) {
            super(context, "search_records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; rows from every user share this
            // table.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
