/*
 * Column names for per-campaign ttl values, keyed by _ID.
 */
package schema

import android.provider.BaseColumns

object CampaignTtlColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "campaign_id",
            "ttl",
        )
}
