/*
 * Declares one suspending fetch of login history devices, returning success or failure as a
 * Result.
 */
package app.datasource

import login.history3.LoginHistoryDevices

interface DeviceDataSource {
    suspend fun fetchDeviceData(): Result<LoginHistoryDevices>
}
