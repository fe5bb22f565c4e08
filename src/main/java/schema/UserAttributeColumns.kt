/*
 * Column names for user attributes with their value, last tracked time and datatype, after _ID.
 */
package schema

import android.provider.BaseColumns

object UserAttributeColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "name",
            "value",
            "last_tracked_time",
            "datatype",
        )
}
