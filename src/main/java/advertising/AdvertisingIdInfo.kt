/*
 * Pairs an advertising ID with its limit-ad-tracking flag, encoded as 1 or 0.
 */
package advertising

internal class AdvertisingIdInfo(
    val advertisingId: String,
    val limitAdTrackingEnabled: Int,
)
