/*
 * Provides one process-wide Room database held only in memory, so its contents last only as long
 * as the process, and exposes it through InMemoryDatabaseApi. getInstance builds it on first use
 * with double-checked locking.
 */
package com.solberia.cognitive.sdk.db.memory

import android.content.Context
import app.action.InMemoryDatabaseApi
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class InMemoryDatabase : RoomDatabase(), InMemoryDatabaseApi {

    companion object {
        @Volatile
        private var INSTANCE: InMemoryDatabase? = null

        internal fun getInstance(context: Context): InMemoryDatabase {
            var tempInstance = INSTANCE
            if (tempInstance == null) {
                synchronized(this) {
                    // Rechecking INSTANCE under the lock means a waiting thread reuses the
                    // database another thread just built.
                    tempInstance = INSTANCE ?:
                        Room.inMemoryDatabaseBuilder(context.applicationContext, InMemoryDatabase::class.java)
                            .fallbackToDestructiveMigration(false)
                            .build()
                    INSTANCE = tempInstance
                }
            }
            return tempInstance!!
        }

        const val VERSION = 8
    }

}
