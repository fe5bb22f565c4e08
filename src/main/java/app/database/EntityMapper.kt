/*
 * Converts cursor rows into entity objects for batches, data points, attributes, device attributes
 * and key-value pairs, and converts entities into ContentValues for those types plus inbox
 * entries. Row readers take columns by position, so they depend on the column order of the
 * projection the caller queried with. Readers pass the stored text value through
 * StorageUtils.encryptIfRequired. Writers name their columns explicitly and pass the text value
 * through StorageUtils.decryptIfRequired. Both directions use the Context and SdkInstance given at
 * construction.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import entity.BatchEntity
import entity.DataPointEntity
import entity.InboxEntity
import entity.KeyValueEntity
import entity.UserAttribute
import model.DeviceAttribute
import model.SdkInstance
import org.json.JSONException
import org.json.JSONObject
import storage.StorageUtils

/**
 * Maps the contents of a Cursor object to respective Entity Object and vice versa
 */
class EntityMapper(private val context: Context, private val sdkInstance: SdkInstance) {
    /**
     * Reads column 0 as the id, 1 as batch data, 2 as retry count and 3 as retry reason. The
     * processed batch text is parsed with JSONObject, so invalid JSON throws JSONException to the
     * caller.
     */
    @Throws(JSONException::class)
    fun buildBatchEntity(cursor: Cursor): BatchEntity {
        val batchId: Long = cursor.getLong(0)
        val batchEncryptedString = cursor.getString(1)
        val batchDataString = StorageUtils.encryptIfRequired(context, sdkInstance, batchEncryptedString)
        val batchData = JSONObject(batchDataString)
        val batchRetryCount = cursor.getInt(2)
        val batchRetryReasonJson = cursor.getString(3)

        // A null retry reason becomes the string "[]", so BatchEntity always receives non-null
        // text.
        return BatchEntity(
            id = batchId, batchData = batchData, retryCount = batchRetryCount,
            retryReason = batchRetryReasonJson ?: "[]"
        )
    }

    /**
     * Column 0 is not read. Name, value, last tracked time and datatype come from columns 1 to 4,
     * and only the value goes through StorageUtils.
     */
    fun buildAttribute(cursor: Cursor): UserAttribute {
        val name = cursor.getString(1)
        val value = cursor.getString(2)
        val encryptedValue = StorageUtils.encryptIfRequired(context, sdkInstance, value)
        val lastTrackedTime = cursor.getLong(3)
        val datatype = cursor.getString(4)

        return UserAttribute(name, encryptedValue, lastTrackedTime, datatype)
    }

    /**
     * No _id is put, so the row id is left to the table on insert.
     */
    fun attributeToValues(attribute: UserAttribute): ContentValues {
        val data = ContentValues().apply {
            put("name", attribute.name)
            put("value", StorageUtils.decryptIfRequired(context, sdkInstance, attribute.value))
            put("last_tracked_time", attribute.lastTrackedTime)
            put("datatype", attribute.dataType)
        }
        return data
    }

    /**
     * An id of -1 means no _id is put. For example, id 42 yields _id 42, while id -1 leaves the id
     * to the table. batchData is serialized with toString() before it goes through
     * decryptIfRequired.
     */
    fun batchToValues(batchEntity: BatchEntity): ContentValues {
        val data = ContentValues()
        if (batchEntity.id != -1L) {
            data.put("_id", batchEntity.id)
        }
        val batchDataString = batchEntity.batchData.toString()
        data.put(
            "batch_data",
            StorageUtils.decryptIfRequired(context, sdkInstance, batchDataString)
        )
        data.put(
            "retry_count",
            batchEntity.retryCount
        )
        data.put(
            "retry_reason",
            batchEntity.retryReason
        )
        return data
    }

    /**
     * Follows the same -1 rule for _id. gtime is written unchanged, and only details goes through
     * StorageUtils.
     */
    fun dataPointToValues(dataPoint: DataPointEntity): ContentValues {
        val data = ContentValues()
        if (dataPoint.id != -1L) {
            data.put("_id", dataPoint.id)
        }
        data.put("gtime", dataPoint.gtime)
        data.put("details", StorageUtils.decryptIfRequired(context, sdkInstance, dataPoint.details))
        return data
    }

    /**
     * Writes only name and value, with the value passed through StorageUtils and no _id.
     */
    fun deviceAttributeToValues(deviceAttribute: DeviceAttribute): ContentValues {
        val data = ContentValues()
        data.put("attribute_name", deviceAttribute.name)
        data.put(
            "attribute_value",
            StorageUtils.decryptIfRequired(context, sdkInstance, deviceAttribute.value)
        )
        return data
    }

    /**
     * Only msg goes through StorageUtils. gtime, the click flag, ttl, tag and campaign id are
     * written unchanged.
     */
    fun inboxToValues(inboxEntity: InboxEntity): ContentValues {
        val data = ContentValues()
        if (inboxEntity.id != -1L) {
            data.put("_id", inboxEntity.id)
        }
        data.put("msg", StorageUtils.decryptIfRequired(context, sdkInstance, inboxEntity.msg))
        data.put("gtime", inboxEntity.gtime)
        data.put("msgclicked", inboxEntity.msgClicked)
        data.put("msgttl", inboxEntity.msgTtl)
        data.put("msg_tag", inboxEntity.msgTag)
        data.put("campaign_id", inboxEntity.campaignId)
        return data
    }

    /**
     * Follows the same -1 rule for _id. Only value goes through StorageUtils, and the timestamp is
     * written as given.
     */
    fun keyValueToValues(entity: KeyValueEntity): ContentValues {
        val data = ContentValues()
        if (entity.id != -1L) {
            data.put("_id", entity.id)
        }
        data.put("key", entity.key)
        data.put("value", StorageUtils.decryptIfRequired(context, sdkInstance, entity.value))
        data.put("timestamp", entity.timestamp)
        return data
    }

    /**
     * Reads column 0 as the id, 1 as gtime and 2 as details, and only details goes through
     * StorageUtils.
     */
    fun buildDataPoint(cursor: Cursor): DataPointEntity {
        val pointId = cursor.getLong(0)
        val gTime = cursor.getLong(1)
        val eventLogEncryptedDetails = cursor.getString(2) //Data type = string
        val eventLogDetails = StorageUtils.encryptIfRequired(context, sdkInstance, eventLogEncryptedDetails)
        return DataPointEntity(pointId, gTime, eventLogDetails)
    }

    /**
     * Column 0 is skipped. The name comes from column 1 and the processed value from column 2.
     */
    fun buildDeviceAttribute(cursor: Cursor): DeviceAttribute {
        val attributeName = cursor.getString(1)
        val attrValue = cursor.getString(2)
        val encryptedAttrValue = StorageUtils.encryptIfRequired(context, sdkInstance, attrValue)
        return DeviceAttribute(attributeName, encryptedAttrValue)
    }

    /**
     * Reads column 0 as the id, 1 as the key, 2 as the value and 3 as the timestamp. Keeping the
     * id lets a later update or copy reuse it.
     */
    fun buildKeyValue(cursor: Cursor): KeyValueEntity {
        val keyId = cursor.getLong(0)
        val key = cursor.getString(1)
        val value = cursor.getString(2)
        val encryptedValue = StorageUtils.encryptIfRequired(context, sdkInstance, value)
        val timeStamp = cursor.getLong(3)

        return KeyValueEntity(keyId, key, encryptedValue, timeStamp)
    }
}
