package app.datasource

import model.device.TrustedDevices

interface DeviceRegistrar {
    suspend fun registerDevice(deviceId: String): Result<Unit>
    /**
     * Takes no id, unlike registerDevice.
     */
    suspend fun unregisterDevice(): Result<Unit>
    suspend fun getDeviceStatus(): Result<TrustedDevices>
}
