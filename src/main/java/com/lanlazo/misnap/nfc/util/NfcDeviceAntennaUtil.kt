package com.lanlazo.misnap.nfc.util

import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import java.util.Locale
import org.json.JSONArray

/**
 * Provides information on the location of the NFC antenna on android devices.
 *
 */
object NfcDeviceAntennaUtil {

    /**
     * The location of the NFC antenna
     */
    enum class Location {
        /**
         * UNAVAILABLE means NFC is unsupported; UNKNOWN means NFC exists but no location was
         * found.
         */
        TOP, MIDDLE, BOTTOM, UNKNOWN, UNAVAILABLE
    }

    private val decryptionKey = "ANTENNA_KEY_PLACEHOLDER".toByteArray()

    private fun loadAntennaTable(context: Context): JSONArray =
        context.applicationContext.assets.open("antenna")
            .bufferedReader()
            .use { it.readText() }
            .let { AesGcmDecryptor.decrypt(decryptionKey, it) }
            .let(::JSONArray)

    /**
     * Matching is case-sensitive, and any other value becomes UNKNOWN.
     */
    private fun parseLocation(position: String) =
        when (position) {
            "TOP" -> Location.TOP
            "MIDDLE" -> Location.MIDDLE
            "BOTTOM" -> Location.BOTTOM
            else -> Location.UNKNOWN
        }

    /**
     * Uses best effort to determine the location of NFC antenna for this device. The location will
     * be localized to top, middle and bottom, if possible. If not possible Location.UNKNOWN is
     * returned.
     *
     * @return The location of the NFC antenna or Location.UNKNOWN, if it cannot be determined
     */
    @JvmStatic
    fun getNfcAntennaLocation(context: Context): Location =
        getNfcAntennaLocation(context, Build.MANUFACTURER, Build.DEVICE)


    /**
     * Uses best effort to determine the location of NFC antenna for this device. The location will
     * be localized to top, middle and bottom, if possible. If not possible Location.UNKNOWN is
     * returned.
     *
     * @param context the Android Context
     * @return The location of the NFC antenna or Location.UNKNOWN, if it cannot be determined
     */
    @VisibleForTesting
    internal fun getNfcAntennaLocation(context: Context, manufacturer: String, device: String) =
        if (!NfcUtil.isNfcSupported(context)) {
            Location.UNAVAILABLE
        } else {
            try {
                // The lookup key is "manufacturer_device" lowercased with Locale.ROOT, so the
                // user's locale cannot change it; "Maker" and "Dev1" give "maker_dev1".
                loadAntennaTable(context).let { table ->
                    "${manufacturer}_$device".lowercase().let { key ->
                        for (i in 0 until table.length()) {
                            // Each row holds [pattern, substring flag, position]; the flag picks
                            // contains over exact equality, and the first match wins, so row order
                            // matters.
                            if (table.getJSONArray(i).run {
                                    if (getBoolean(1)) key.contains(getString(0))
                                    else key == getString(0)
                                }) return@let parseLocation(table.getJSONArray(i).getString(2))
                        }
                        Location.UNKNOWN
                    }
                }
            } catch (e: Exception) {
                // A missing asset, failed decryption or malformed row yields UNKNOWN instead of
                // throwing.
                Location.UNKNOWN
            }
        }
}
