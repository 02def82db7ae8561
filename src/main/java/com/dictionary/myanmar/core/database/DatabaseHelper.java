package com.dictionary.myanmar.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Holds the app's SQLite database, whose Dictionary table keeps each English word once in its Eng
 * column.
 */
public class DatabaseHelper {

    public static final String DB_NAME = "dictionary.db";

    public Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /** Creates the database file and its Dictionary table the first time; later calls change nothing. */
    public void createDatabase() throws IOException {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Dictionary (Eng TEXT UNIQUE)");
        db.close();
    }

    public void openDatabase() {
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** Stores the word unless Dictionary already holds it. */
    public void addWord(String word) {
        ContentValues values = new ContentValues();
        values.put("Eng", word);
        database.insertWithOnConflict("Dictionary", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
