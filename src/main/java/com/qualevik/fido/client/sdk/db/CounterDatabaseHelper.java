/*
 * Opens the Counters.db SQLite database at schema version 2, with one counters table holding an
 * AAID and two counters stored as text. An upgrade from version 1 changes no schema but raises a
 * static flag. CounterStore.decryptStoredCounters reads that flag after opening the database and
 * clears it once its rows are rewritten.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CounterDatabaseHelper extends SQLiteOpenHelper {

    protected static final int COUNTERS_DATABASE_VERSION = 2;

    /**
     * Static, so one flag is shared by every helper instance in the process and is not persisted;
     * it is false unless onUpgrade ran in this process.
     */
    private static boolean needsDecryption = false;

    public CounterDatabaseHelper(Context context) {
        super(context, "Counters.db", null, COUNTERS_DATABASE_VERSION);
    }

    public static void setNeedsDecryption(boolean value) {
        needsDecryption = value;
    }

    public static boolean getNeedsDecryption() {
        return needsDecryption;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE counters (" +
            "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "aaid TEXT," +
            "registration_counter TEXT," +
            "signature_counter TEXT" +
            ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                setNeedsDecryption(true);
                break;
            default:
                break;
        }
    }
}
