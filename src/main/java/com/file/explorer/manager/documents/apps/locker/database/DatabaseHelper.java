/*
 * Records file moves in an SQLite table through Android's SQLiteOpenHelper, one row per move
 * holding the file's previous path, its new path and a file name. The constructor only fixes the
 * database name and version. onCreate builds the table the first time getWritableDatabase or
 * getReadableDatabase opens a missing database. insertData adds rows, and compareData reports
 * whether some row already has a given new path.
 */
package com.file.explorer.manager.documents.apps.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String table_name = "table1";
    public static String databse_name = "database";
    public static int databse_version = 1;
    private static final String TAG = "DatabaseHelper";

    public static String column_id = "_id";
    public static String column_old_path = "oldFilePath";
    public static String column_new_path = "newFilePath";
    public static String column_file_name = "fileName";


    public DatabaseHelper(Context context) {
        super(context, databse_name, null, databse_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three data columns are Text with no unique constraint, and _id autoincrement gives
        // each inserted row a fresh increasing id.
        db.execSQL("create table " + table_name + " (" + column_id + " integer primary key autoincrement, " + column_old_path + " Text, " + column_new_path + " Text, " + column_file_name
                + " Text)");
        Log.d(TAG, "table created: " + table_name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    Boolean selectData(String oldPath, String newPath) {

        return false;
    }

    /**
     * Each call appends a new row, so inserting the same pair of paths twice leaves two rows with
     * different _id values.
     */
    public void insertData(String oldPath, String newPath, String ogName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(column_old_path, oldPath);
        contentValues.put(column_new_path, newPath);
        contentValues.put(column_file_name, ogName);
        sqLiteDatabase.insert(table_name, null, contentValues);
        Log.e(TAG, "data inserted:  oldpath" + oldPath + " newpath" + newPath + " name" + ogName);
    }

    public Boolean compareData(String newPath) {

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The path is bound through the ? placeholder, so it matches newFilePath by exact string
        // equality; two rows with that path give a count of 2 and still return true.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + table_name + " WHERE " + column_new_path + "=?", new String[]{newPath});
        // The cursor is closed on both branches before returning, since only its row count is
        // used.
        if (cursor != null && cursor.getCount() > 0) {
            Log.d(TAG, "data compared: " + newPath);
            cursor.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    public String viewData() {
        return null;
    }

    public void deleteData(String path) {

    }

    public void deleteTable() {

    }
}
