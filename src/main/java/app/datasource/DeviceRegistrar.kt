/*
 * Declares suspending calls that remove one device by id, remove all devices, or list trusted
 * devices.
 */
package app.datasource

import model.device.TrustedDevices

interface DeviceRegistrar {
    suspend fun removeDevice(deviceId: String): Result<Unit>
    /**
     * Takes no id, unlike removeDevice.
     */
    suspend fun removeAllDevices(): Result<Unit>
    suspend fun getDevices(): Result<TrustedDevices>
}
