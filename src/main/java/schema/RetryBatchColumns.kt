/*
 * Column names for batches to retry, with their retry count and reason, after _ID.
 */
package schema

import android.provider.BaseColumns

object RetryBatchColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "batch_data",
            "retry_count",
            "retry_reason",
        )
}
