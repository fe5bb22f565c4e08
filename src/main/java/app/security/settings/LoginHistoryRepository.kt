package app.security.settings

import app.datasource.DeviceDataSource
import app.feature.LoginHistoryService
import app.network.getBodyOrThrow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.history3.LoginHistoryDevices
import loginhistory.toLoginHistoryDeviceInfos

/**
 * The login history from the server; a failed call is a failed Result.
 */
internal class LoginHistoryRepository(private val service: LoginHistoryService) : DeviceDataSource {
    override suspend fun fetchDeviceData(): Result<LoginHistoryDevices> = withContext(Dispatchers.IO) {
        runCatching {
            val history = service.getLoginHistory().getBodyOrThrow().getOrThrow().loginHistoryData.orEmpty()
            LoginHistoryDevices(history.toLoginHistoryDeviceInfos())
        }
    }
}
