/*
 * Reads the advertising ID and limit-ad-tracking flag from Google Play services into
 * AdvertisingIdInfo, returning null instead of throwing when the ID is absent or the lookup fails.
 */
package advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import logger.Logger

internal fun fetchAdvertisingInfo(context: Context): AdvertisingIdInfo? {
    try {
        val advertisingClient = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val advertisingId = advertisingClient.id

        // A null or empty ID yields null rather than an info object.
        if (advertisingId.isNullOrEmpty()) {
            return null
        }

        // The boolean flag is stored as an Int: 1 when enabled, otherwise 0.
        return AdvertisingIdInfo(advertisingId, if (advertisingClient.isLimitAdTrackingEnabled) 1 else 0)
    } catch (e: GooglePlayServicesNotAvailableException) {
        Logger.print(1) { "Core_AdIdHelper getAdvertisementInfo() : Google Play Services not found." }
    } catch (e: GooglePlayServicesRepairableException) {
        Logger.print(1) { "Core_AdIdHelper getAdvertisementInfo() : Google Play Services repairing." }
    } catch (e: Exception) {
        Logger.print(1, e) { "Core_AdIdHelper getAdvertisementInfo() : " }
    }
    // Reached only after one of the caught exceptions has been logged.
    return null
}
