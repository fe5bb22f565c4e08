/*
 * Provides one process-wide Room database stored on disk under the name "Config DB", and
 * implements DiskConfigDao by forwarding to the DAO from getDao. clearAll and execute both end in
 * that DAO's delete call, while insert and handle both end in its attach call. Callers get the
 * instance from getInstance, which builds it on first use.
 */
package com.solberia.cognitive.sdk.db.disk

import android.content.Context
import app.config.cache.ConfigWrapper
import app.action.DiskConfigDao
import androidx.room.Room
import androidx.room.RoomDatabase
import data.config.UploadHandle

abstract class DiskDatabase : RoomDatabase(), DiskConfigDao {

    abstract fun getDao(): UploadHandle

    override suspend fun clearAll() {
        getDao().delete()
    }

    override suspend fun insert(wrapper: ConfigWrapper) {
        getDao().attach(wrapper)
    }

    override suspend fun handle(wrapper: ConfigWrapper) = insert(wrapper)

    override suspend fun execute() = clearAll()

    companion object {
        @Volatile
        private var INSTANCE: DiskDatabase? = null

        internal fun getInstance(context: Context): DiskDatabase {
            var tempInstance = INSTANCE
            if (tempInstance == null) {
                synchronized(this) {
                    // The second null check under the lock means a thread that waited here reuses
                    // the database another thread just built, so only one is ever created. The
                    // application context keeps the singleton from holding an activity.
                    tempInstance = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        DiskDatabase::class.java,
                        "Config DB"
                    )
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
