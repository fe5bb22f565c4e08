/*
 * Builds a pretty-printed JSON description of the device: an identifier kept in a cache file, the
 * current time in seconds, OS and hardware fields from Build, and the default time zone id.
 * buildDeviceInfoJson collects these into a DeviceInfo and returns its toString output, which
 * encodes default values.
 */
package com.lanlazo.misnap.core.internal

import android.content.Context
import android.os.Build
import java.io.File
import java.util.TimeZone
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class DeviceInfoProvider {
    @Serializable
    data class DeviceInfo(
        val id: String,
        val timestamp: Long,
        val android: Signals
    ) {
        override fun toString(): String {
            return Json { encodeDefaults = true; prettyPrint = true }.encodeToString(serializer(), this)
        }

        @Serializable
        data class Signals(
            val osVersion: String,
            val sdkLevel: Int,
            val timeZone: String,
            val device: String,
            val manufacturer: String,
            val model: String
        )
    }

    private fun loadOrCreateId(context: Context): String {
        val deviceIdFile = File(context.cacheDir.path, ".di")
        // A non-empty ".di" file in the cache directory supplies the id, so repeated calls return
        // the same value. A missing or empty file gets a new random UUID written to it.
        return if (deviceIdFile.exists() && deviceIdFile.readText().isNotEmpty()) {
            deviceIdFile.readText()
        } else {
            UUID.randomUUID().toString().also {
                deviceIdFile.writeText(it)
            }
        }
    }

    fun buildDeviceInfoJson(context: Context): String {
        // The timestamp is in whole seconds, so 5500 ms becomes 5.
        return DeviceInfo(
            id = loadOrCreateId(context),
            timestamp = System.currentTimeMillis() / 1000,
            android = DeviceInfo.Signals(
                osVersion = Build.VERSION.RELEASE,
                sdkLevel = Build.VERSION.SDK_INT,
                timeZone = TimeZone.getDefault().id,
                device = Build.DEVICE,
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL,
            )
        ).toString()
    }
}
