/*
 * Column names for stored campaign payloads with their campaign id and expiry time, after _ID.
 */
package schema

import android.provider.BaseColumns

object CampaignPayloadColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "campaign_id",
            "campaign_payload",
            "expiry_time",
        )
}
