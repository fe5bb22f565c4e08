package com.solberia.cognitive.sdk.db.disk

import android.content.Context
import app.config.cache.ConfigWrapper
import app.action.DiskConfigDao
import app.database2.m_2
import app.database2.q_2
import data.config.UploadHandle

/**
 * Base for the on-disk config store; clearAll and insert delegate to the handle from getDao.
 */
abstract class DiskDatabase : q_2(), DiskConfigDao {

    abstract fun getDao(): UploadHandle

    override suspend fun clearAll() {
        getDao().delete()
    }

    override suspend fun insert(wrapper: ConfigWrapper) {
        getDao().attach(wrapper)
    }

    companion object {
        @Volatile
        private var INSTANCE: DiskDatabase? = null

        internal fun obtain(context: Context): DiskDatabase {
            var tempInstance = INSTANCE
            if (tempInstance == null) {
                synchronized(this) {
                    // The application context is used so the long-lived instance does not hold an
                    // Activity.
                    tempInstance = m_2.a(
                        context.applicationContext,
                        DiskDatabase::class.java,
                        "Config DB"
                    )
                        .b(false)
                        .a()
                    INSTANCE = tempInstance
                }
            }
            return tempInstance!!
        }

        const val VERSION = 8
    }

}
