/*
 * Column names for trigger campaigns: the id, module, path, event timings, expiry, job id and last
 * primary event, after _ID. When the array is used as a projection, each column's index follows
 * this array order.
 */
package schema

import android.provider.BaseColumns

object TriggerCampaignColumns {
    val columns =
        arrayOf(
            BaseColumns._ID,
            "campaign_id",
            "module",
            "trigger_campaign_path",
            "primary_event_time",
            "campaign_expiry_time",
            "time_for_secondary_event",
            "job_id",
            "last_primary_event",
        )
}
