/*
 * Storage provider backed by in-memory and disk database instances taken from the context, either
 * replaceable through the constructor; only the disk database is exposed.
 */
package app.storage2

import android.content.Context
import app.action.DiskConfigDao
import app.action.InMemoryDatabaseApi
import com.solberia.cognitive.sdk.db.disk.DiskDatabase
import com.solberia.cognitive.sdk.db.memory.InMemoryDatabase

class DefaultStorage(
    context: Context,
    private val inMemoryDB: InMemoryDatabaseApi = InMemoryDatabase.getInstance(context),
    private val diskDB: DiskConfigDao = DiskDatabase.getInstance(context),
) : StorageProvider {

    override fun getDiskDB(): DiskConfigDao = diskDB
}
