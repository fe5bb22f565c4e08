/*
 * Column names for request payloads with a timestamp and request id, after _ID.
 */
package schema

import android.provider.BaseColumns

object RequestPayloadColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "timestamp",
            "request_id",
            "payload",
        )
}
