/*
 * Copies rows from an unencrypted database into an encrypted one, one table at a time, for
 * ATTRIBUTE_CACHE, KEY_VALUE_STORE, DATAPOINTS, BATCH_DATA and USERATTRIBUTES. Each step queries
 * the source adapter and turns every cursor row into an entity with a mapper built on the
 * unencrypted SdkInstance. It then converts the entity with a mapper built on the encrypted
 * SdkInstance and inserts it through the destination adapter. Each step catches and logs its own
 * failure, so one table failing does not stop the others. Only migrate() is public.
 */
package app.database

import adapter.DatabaseAdapter
import android.content.Context
import android.database.Cursor
import model.SdkInstance
import query.QueryParams
import schema.AttributeValueColumns
import schema.EventLogColumns
import schema.KeyValueColumns
import schema.RetryBatchColumns
import schema.UserAttributeColumns

/**
 * unencryptedSdkInstance is used only to build the reading mapper and is not kept. The encrypted
 * instance is kept because its logger reports progress and errors for every step.
 */
class DatabaseMigrationHelper(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    private val encryptedSdkInstance: SdkInstance,
    private val unencryptedDbAdapter: DatabaseAdapter,
    private val encryptedDbAdapter: DatabaseAdapter,
) {

    private val TAG = "Core_DatabaseMigrationHelper"

    /**
     * Its build methods read source rows, passing each stored text value through
     * StorageUtils.encryptIfRequired under the unencrypted instance.
     */
    private val unencryptedMapper = EntityMapper(context, unencryptedSdkInstance)

    /**
     * Its ToValues methods produce destination rows, passing text values through
     * StorageUtils.decryptIfRequired under the encrypted instance.
     */
    private val encryptedMapper = EntityMapper(context, encryptedSdkInstance)

    /**
     * Runs the five table copies in a fixed order. Every step swallows its own exception, so
     * migrate() returns normally even when some tables were not copied, and rows inserted before a
     * failure stay in the destination.
     */
    fun migrate() {
        migrateAttributeCacheTable()
        migrateKeyStoreTable()
        migrateDataPointsTable()
        migrateBatchDataTable()
        migrateDeviceAttributesTable()
    }

    private fun migrateAttributeCacheTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateAttributeCacheTable.name}() : will migrate data" }
            // Attribute rows are rebuilt without their id, and attributeToValues writes no _id, so
            // the destination assigns its own row ids.
            cursor = unencryptedDbAdapter.query("ATTRIBUTE_CACHE", QueryParams(UserAttributeColumns.COLUMNS, null))
            // A null cursor or an empty table skips the loop, and the step still logs completion.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val attribute = unencryptedMapper.buildAttribute(cursor)
                    encryptedDbAdapter.insert(
                        "ATTRIBUTE_CACHE", encryptedMapper.attributeToValues(attribute)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$TAG ${::migrateAttributeCacheTable.name}() : migration completed" }
        } catch (e: Throwable) {
            // Any Throwable, including one from a single row's mapping or insert, ends this
            // table's copy at that row. Earlier inserts are not undone here.
            encryptedSdkInstance.logger.log(1, e) { "$TAG ${::migrateAttributeCacheTable.name}() : " }
        } finally {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateAttributeCacheTable.name}() : Closing cursor" }
            // Closing in finally releases the cursor whether the copy finished, stopped early or
            // the query itself threw.
            cursor?.close()
        }
    }

    private fun migrateKeyStoreTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateKeyStoreTable.name}() : will migrate data" }
            // Key-value rows keep their source _id, because buildKeyValue reads column 0 and
            // keyValueToValues writes it back unless it is -1.
            cursor = unencryptedDbAdapter.query("KEY_VALUE_STORE", QueryParams(KeyValueColumns.COLUMNS, null))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val keyValue = unencryptedMapper.buildKeyValue(cursor)
                    encryptedDbAdapter.insert(
                        "KEY_VALUE_STORE", encryptedMapper.keyValueToValues(keyValue)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$TAG ${::migrateKeyStoreTable.name}() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$TAG ${::migrateKeyStoreTable.name}() : " }
        } finally {
            cursor?.close()
        }
    }

    private fun migrateDataPointsTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateDataPointsTable.name}() : will migrate data" }
            // Data points keep their source _id in the same way, through buildDataPoint and
            // dataPointToValues.
            cursor = unencryptedDbAdapter.query("DATAPOINTS", QueryParams(EventLogColumns.COLUMNS, null))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val dataPoint = unencryptedMapper.buildDataPoint(cursor)
                    encryptedDbAdapter.insert(
                        "DATAPOINTS", encryptedMapper.dataPointToValues(dataPoint)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$TAG ${::migrateDataPointsTable.name}() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$TAG ${::migrateDataPointsTable.name}() : " }
        } finally {
            cursor?.close()
        }
    }

    private fun migrateBatchDataTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateBatchDataTable.name}() : will migrate data" }
            // buildBatchEntity parses batch data as JSON, so a row whose processed text is not
            // valid JSON throws and ends this table's copy at that row.
            cursor = unencryptedDbAdapter.query("BATCH_DATA", QueryParams(RetryBatchColumns.COLUMNS, null))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val batch = unencryptedMapper.buildBatchEntity(cursor)
                    encryptedDbAdapter.insert(
                        "BATCH_DATA", encryptedMapper.batchToValues(batch)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$TAG ${::migrateBatchDataTable.name}() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$TAG ${::migrateBatchDataTable.name}() : " }
        } finally {
            cursor?.close()
        }
    }

    private fun migrateDeviceAttributesTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log { "$TAG ${::migrateDeviceAttributesTable.name}() : will migrate data" }
            // Rows read from USERATTRIBUTES become device attributes here. Like attribute cache
            // rows, they are reinserted without _id.
            cursor = unencryptedDbAdapter.query("USERATTRIBUTES", QueryParams(AttributeValueColumns.COLUMNS, null))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val deviceAttribute = unencryptedMapper.buildDeviceAttribute(cursor)
                    encryptedDbAdapter.insert(
                        "USERATTRIBUTES", encryptedMapper.deviceAttributeToValues(deviceAttribute)
                    )
                } while (cursor.moveToNext())
            }
            encryptedSdkInstance.logger.log { "$TAG ${::migrateDeviceAttributesTable.name}() : migration completed" }
        } catch (e: Throwable) {
            encryptedSdkInstance.logger.log(1, e) { "$TAG ${::migrateDeviceAttributesTable.name}() : " }
        } finally {
            cursor?.close()
        }
    }

}
