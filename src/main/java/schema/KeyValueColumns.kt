/*
 * Column names for a key, value and timestamp table, after _ID.
 */
package schema

import android.provider.BaseColumns

object KeyValueColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "key",
            "value",
            "timestamp",
        )
}
