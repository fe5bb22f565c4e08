/*
 * Opens Keys.db at schema version 5 with a keys table describing each stored key, and on upgrade
 * adds the columns the old version lacked. Upgrades from versions 2 to 4 also set a static
 * needsMigration flag, which getNeedsMigration exposes to other code; it is not persisted.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyDatabaseHelper extends SQLiteOpenHelper {

    protected static final int KEYS_DATABASE_VERSION = 5;

    private static boolean needsMigration = false;

    public KeyDatabaseHelper(Context context) {
        super(context, "Keys.db", null, KEYS_DATABASE_VERSION);
    }

    public static boolean getNeedsMigration() {
        return needsMigration;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keys (" +
            "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "key_id TEXT," +
            "app_id TEXT," +
            "aaid TEXT," +
            "username TEXT," +
            "created_dtm INTEGER," +
            "unlock_counter TEXT," +
            "reenrol_counter TEXT," +
            "key_store_type TEXT," +
            "key_state INTEGER" +
            ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases 2 to 4 fall through. From version 2, both key_store_type and key_state are added
        // and the flag is set; from 3 or 4, only key_state is added.
        switch (oldVersion) {
            // Version 1 gets four new columns in one step and then breaks, so needsMigration stays
            // false for it.
            case 1:
                // Add the following new fields: unlock_counter, reenrol_counter & key_store_type
                db.execSQL("ALTER TABLE keys ADD COLUMN unlock_counter TEXT");
                db.execSQL("ALTER TABLE keys ADD COLUMN reenrol_counter TEXT");
                db.execSQL("ALTER TABLE keys ADD COLUMN key_store_type TEXT");
                db.execSQL("ALTER TABLE keys ADD COLUMN key_state INTEGER");
                break;
            case 2:
                // Add the following new field: key_store_type
                needsMigration = true;
                db.execSQL("ALTER TABLE keys ADD COLUMN key_store_type TEXT");
            case 3:
                // No schema changes, but set flag so migration still runs
                needsMigration = true;
            case 4:
                needsMigration = true;
                db.execSQL("ALTER TABLE keys ADD COLUMN key_state INTEGER");
                break;
            default:
                break;
        }
    }
}
