package com.solberia.cognitive.sdk.db.memory

import android.content.Context
import app.action.InMemoryDatabaseApi
import app.database2.m_2
import app.database2.q_2

abstract class InMemoryDatabase : q_2(), InMemoryDatabaseApi {

    companion object {
        @Volatile
        private var INSTANCE: InMemoryDatabase? = null

        internal fun obtain(context: Context): InMemoryDatabase {
            var tempInstance = INSTANCE
            if (tempInstance == null) {
                synchronized(this) {
                    // The application context keeps this process-wide instance from holding an
                    // Activity.
                    tempInstance =
                        m_2.b(context.applicationContext, InMemoryDatabase::class.java)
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
