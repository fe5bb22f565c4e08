/*
 * Stores registration and signature counters for each AAID in the counters table. The public calls
 * hand their work to TaskExecutor: most wait for a result, while updates return at once. The
 * private methods run the SQL under one ReentrantLock shared by all operations on this instance.
 * decryptStoredCounters is a one-off pass after an upgrade from schema version 1: it reads every
 * row, base64url-decodes and decrypts both counters, and writes the plain text back by _id.
 * Lookups by AAID expect at most one row and throw when there are more.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.Decryptor;
import com.qualevik.sdk.crypto.DecryptorFactory;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CounterStore extends CounterDatabaseHelper implements CounterRepository {

    private final Context context;
    /**
     * Serialises database access within this instance; because it is reentrant,
     * decryptStoredCounters can hold it while readAllDecrypted locks it again.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public CounterStore(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public boolean addCounter(CounterEntry counter) {
        // A null result from submitAndWait is reported as false, the same as an insert that stored
        // no row.
        Boolean added = TaskExecutor.submitAndWait(() -> insertCounter(counter));
        return added != null && added;
    }

    @Override
    public void updateAsync(CounterEntry counter) {
        // Returns without waiting, and nothing from the update task is passed back to the caller.
        TaskExecutor.submit(() -> updateCounter(counter));
    }

    @Override
    public CounterEntry findByAaid(String aaid) {
        return TaskExecutor.submitAndWait(() -> queryByAaid(aaid));
    }

    /**
     * After an upgrade from the first schema version, rewrites the stored counters in decrypted form.
     */
    @Override
    public boolean decryptStoredCounters() {
        boolean result = false;
        lock.lock();
        // Opening the database is what runs onUpgrade, which sets the flag, so the flag is checked
        // only after this call.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            // The flag is cleared only after every row is updated, so a failed pass is retried and
            // the method returns false.
            if (getNeedsDecryption()) {
                Decryptor decryptor = DecryptorFactory.getDecryptor(getContext());
                try {
                    // All rows are read and decrypted before any is written, so a decryption
                    // failure on one row leaves every row unchanged.
                    CounterEntry[] counters = readAllDecrypted(decryptor);
                    for (CounterEntry counter : counters) {
                        ContentValues values = toContentValues(counter);
                        String[] args = new String[1];
                        args[0] = Integer.toString(counter.getId());
                        // Each decrypted row is written back under its own _id; toContentValues
                        // also rewrites the aaid column with the value just read.
                        db.update("counters", values, "_id = ?", args);
                    }
                    setNeedsDecryption(false);
                    result = true;
                } catch (Exception e) {
                    LogUtils.INSTANCE.logError(context, "Failed to decrypt database");
                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                }
            }
        }
        lock.unlock();
        return result;
    }

    /**
     * Clears the contents of the table.
     */
    @Override
    public void clear() {
        lock.lock();
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            // With no where clause every row is deleted; the returned count is only logged.
            int rowsDeleted = db.delete("counters", null, new String[0]);
            LogUtils.INSTANCE.logVerbose(context, "Clear counters table. Rows deleted: " + rowsDeleted);
        }
        lock.unlock();
    }

    private Boolean insertCounter(CounterEntry counter) {
        boolean result = false;
        ContentValues values = toContentValues(counter);
        lock.lock();
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            long rowId = db.insert("counters", null, values);
            // SQLiteDatabase.insert returns -1 on error, and AUTOINCREMENT row IDs start at 1, so
            // any positive ID means the row was stored.
            result = rowId > 0;
        } finally {
            lock.unlock();
        }
        return result;
    }

    private void updateCounter(CounterEntry counter) {
        ContentValues values = toContentValues(counter);
        String[] args = new String[1];
        // The row is matched by _id, so the entry must carry the ID it was read with; an ID that
        // matches no row updates nothing and raises no error.
        args[0] = Integer.toString(counter.getId());
        lock.lock();
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            db.update("counters", values, "_id = ?", args);
        }
        lock.unlock();
    }

    private CounterEntry queryByAaid(String aaid) {
        List<CounterEntry> entries = new ArrayList<>();
        String querySql = "SELECT * FROM counters WHERE aaid = ?";
        lock.lock();
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            // String.valueOf turns a null aaid into the text "null", so the bind argument itself
            // is never null.
            try (Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(aaid)})) {
                if (cursor.moveToFirst()) {
                    do {
                        entries.add(readCounter(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            lock.unlock();
        }

        // Zero matches give null, while two or more throw, so duplicate rows for one AAID make
        // every lookup for that AAID fail until they are removed.
        if (entries.size() == 0) {
            return null;
        } else if (entries.size() > 1) {
            // should not happen...
            throw new RuntimeException("More than one counters entry found with AAID: " + aaid);
        } else {
            return entries.get(0);
        }
    }

    private CounterEntry readCounter(Cursor cursor) {
        CounterEntry counter = new CounterEntry(
            cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
        );
        counter.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
        counter.setRegistrationCounter(cursor.getString(cursor.getColumnIndexOrThrow("registration_counter")));
        counter.setSignatureCounter(cursor.getString(cursor.getColumnIndexOrThrow("signature_counter")));
        return counter;
    }

    private ContentValues toContentValues(CounterEntry counter) {
        ContentValues values = new ContentValues();
        values.put("aaid", counter.getAaid());
        // Both counters pass through Integer and are stored as decimal text, which readCounter
        // later reads back as strings.
        values.put("registration_counter", new Integer(counter.getRegistrationCounter()).toString());
        values.put("signature_counter", new Integer(counter.getSignatureCounter()).toString());
        return values;
    }

    private CounterEntry[] readAllDecrypted(Decryptor decryptor) throws Exception {
        CounterEntry counter;
        List<CounterEntry> entries = new ArrayList<>();
        lock.lock();
        String querySql = "SELECT * FROM counters";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try (Cursor cursor = db.rawQuery(querySql, null)) {
                if (cursor.moveToFirst()) {
                    do {
                        counter = readDecryptedCounter(cursor, decryptor);
                        entries.add(counter);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            lock.unlock();
        }
        return entries.toArray(new CounterEntry[entries.size()]);
    }

    private CounterEntry readDecryptedCounter(Cursor cursor, Decryptor decryptor)
        throws Exception {
        CounterEntry counter = new CounterEntry(
            cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
        );
        counter.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
        String registrationCounter = cursor.getString(
            cursor.getColumnIndexOrThrow("registration_counter"));
        // Each stored counter is base64url text of encrypted bytes: it is decoded, decrypted and
        // turned into a String with the platform default charset. Any failure throws and aborts
        // the whole decryption pass.
        counter.setRegistrationCounter(new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(registrationCounter))));
        String signatureCounter = cursor.getString(cursor.getColumnIndexOrThrow("signature_counter"));
        counter.setSignatureCounter(new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(signatureCounter))));
        return counter;
    }

    protected Context getContext() {
        return context;
    }
}
