package com.raltanix.splashscreen.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

/**
 * Local store of the strings and colours downloaded at start-up: one table of (id, name, value)
 * rows, filled from the rows StringValuesBuilder builds and read back by name.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app_strings.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_STRINGS = "app_strings";

    private static AppDatabaseHelper instance;

    public static synchronized AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STRINGS + " (id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STRINGS);
        onCreate(db);
    }

    /**
     * Replaces the stored rows with the ones built from element 0 of the downloaded array. Returns
     * 1 on success, 0 when no rows could be built or the insert failed (the old rows then stay).
     */
    public int saveStrings(JSONArray jsonArray) {
        String values = new StringValuesBuilder().buildInsertValues(jsonArray);
        if (values == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_STRINGS, null, null);
            db.execSQL("INSERT INTO " + TABLE_STRINGS + " (id, name, value) VALUES " + values);
            db.setTransactionSuccessful();
            return 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Value stored under the given name, or "" when there is none.
     */
    public String getString(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE_STRINGS, new String[]{"value"}, "name = ?",
                new String[]{key}, null, null, "id", "1");
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
