/*
 * Column names for campaign event rows holding gtime, details and a campaign id, after _ID.
 */
package schema

import android.provider.BaseColumns

object CampaignEventColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "gtime",
            "details",
            "campaign_id",
        )
}
