/*
 * Abstraction through which callers obtain the disk config data access object.
 */
package app.storage2

import app.action.DiskConfigDao

interface StorageProvider {

    fun getDiskDB(): DiskConfigDao
}
