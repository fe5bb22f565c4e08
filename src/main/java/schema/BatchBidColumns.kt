/*
 * Column names for a table of batch data and bids, keyed by _ID.
 */
package schema

import android.provider.BaseColumns

object BatchBidColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "batch_data",
            "bid",
        )
}
