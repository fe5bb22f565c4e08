/*
 * Declares the database for messages and sessions, with its two DAO accessors, and hands out one
 * shared instance per process. The instance is built in memory, so its contents vanish with the
 * process.
 */
package com.solberia.fidelityassistant.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.messages.dao.FAMessageWrapperDao
import app.messages.dao.VaMessageWrapperDao

abstract class InMemoryDatabase : RoomDatabase() {
    abstract fun userSessionDao(): VaMessageWrapperDao
    abstract fun messageDao(): FAMessageWrapperDao

    companion object DatabaseProvider {
        @Volatile
        private var instance: InMemoryDatabase? = null

        /**
         * The volatile read skips the lock once the database exists. The second check inside
         * synchronized stops two racing threads from each building one.
         */
        fun getInstance(context: Context): InMemoryDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.inMemoryDatabaseBuilder(
                    context.applicationContext,
                    InMemoryDatabase::class.java,
                )
                    .fallbackToDestructiveMigration(false)
                    .build().also { instance = it }
            }
        }
    }
}
