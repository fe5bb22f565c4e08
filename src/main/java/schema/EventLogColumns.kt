/*
 * Column names for an event log of gtime and details rows, after _ID.
 */
package schema

import android.provider.BaseColumns

object EventLogColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "gtime",
            "details",
        )
}
