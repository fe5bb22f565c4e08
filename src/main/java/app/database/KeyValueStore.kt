/*
 * Stores values as text by key in the KEY_VALUE_STORE table. It upserts by looking up the key and
 * then updating the row or inserting a new one. Values are turned into text with toString(), and
 * rows pass through EntityMapper in both directions. put(), get() and the private writers log and
 * swallow any Throwable, while delete() lets failures reach its caller.
 */
package app.database

import adapter.DatabaseAdapter
import android.content.Context
import android.database.Cursor
import entity.KeyValueEntity
import model.SdkInstance
import query.QueryParams
import query.WhereClause
import schema.KeyValueColumns
import utils.currentMillis

/**
 * Key-value type storage
 */
class KeyValueStore(
    private val context: Context,
    private val dbAdapter: DatabaseAdapter,
    private val sdkInstance: SdkInstance,
) {

    private val tag = "Core_KeyValueStore"

    private val mapper = EntityMapper(context, sdkInstance)

    /**
     * An existing row keeps its id and gets a fresh currentMillis() timestamp; otherwise a new row
     * is inserted. For example, put("count", 5) stores "5".
     */
    fun put(key: String, value: Any) {
        try {
            val keyValue = get(key)
            if (keyValue != null) {
                update(
                    KeyValueEntity(
                        id = keyValue.id, key = key, value = value.toString(),
                        timestamp = currentMillis()
                    )
                )
            } else insert(key, value)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag put() : " }
        }
    }

    fun get(key: String): KeyValueEntity? {

        var cursor: Cursor? = null
        try {
            cursor = dbAdapter.query(
                "KEY_VALUE_STORE",
                QueryParams(
                    KeyValueColumns.COLUMNS, WhereClause("key = ? ", arrayOf(key))
                )
            )
            // Only the first matching row is mapped. The finally block still closes the cursor
            // after this return.
            return if (cursor != null && cursor.moveToFirst()) {
                mapper.buildKeyValue(cursor)
            } else null

        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag get() : " }
        } finally {
            cursor?.close()
        }
        // Reached only after a logged exception, so a failure looks the same to callers as a
        // missing key.
        return null
    }

    fun delete(key: String) {
        // This call is not wrapped in try/catch, so database errors propagate to the caller.
        dbAdapter.delete("KEY_VALUE_STORE", WhereClause("key = ?", arrayOf(key)))
    }

    private fun insert(key: String, value: Any) {
        try {
            // The id of -1 tells keyValueToValues to leave out _id.
            val builder = KeyValueEntity(
                id = -1, key = key, value = value.toString(),
                timestamp = currentMillis()
            )

            val data = mapper.keyValueToValues(builder)
            dbAdapter.insert("KEY_VALUE_STORE", data)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag insert() : " }
        }
    }

    private fun update(data: KeyValueEntity) {
        try {
            val values = mapper.keyValueToValues(data)
            // Matches by key rather than by id, so every row with this key receives the same
            // values.
            dbAdapter.update("KEY_VALUE_STORE", values, WhereClause("key = ? ", arrayOf(data.key)))
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag update() : " }
        }
    }
}
