/*
 * Wraps the trusted-device network service so each call returns a Result and runs on the
 * configured dispatcher. Each operation runs the call in runCatching, turns a non-success response
 * into a failure, and logs it with an operation-specific error. Cancellation is rethrown rather
 * than captured, so the caller's coroutine still cancels. Fetched devices are converted to domain
 * objects and ordered newest first.
 */
package app.security.settings

import app.datasource.DeviceRegistrar
import app.error3.SecurityCenterError
import app.network.getBodyOrThrow
import app.network.requireSuccess
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locator.logger as defaultLogger
import logging.Logger
import model.device.TrustedDevices
import app.feature.TrustedDevicesService
import trusteddevice.api.toDomainList

/**
 * The logger is a function and is only invoked when a failure occurs, not at construction.
 */
class TrustedDeviceRepositoryImpl(
    private val trustedDeviceNetworkService: TrustedDevicesService,
    private val dispatcher: CoroutineContext = Dispatchers.IO,
    private val logger: () -> Logger = ::defaultLogger
) : DeviceRegistrar {

    override suspend fun removeDevice(deviceId: String): Result<Unit> =
        withContext(dispatcher) {
            runCatching {
                trustedDeviceNetworkService.removeDevice(deviceId = deviceId).requireSuccess().getOrThrow()
                // The response value is discarded, so the block yields Unit and the Result becomes
                // Result<Unit>.
                Unit
            }.onFailure {
                // Cancellation is propagated, not logged
                if (it is CancellationException) throw it
                logger().log(it, SecurityCenterError.TrustedDevicesDelete)
            }
        }

    override suspend fun removeAllDevices(): Result<Unit> = withContext(dispatcher) {
        runCatching {
            trustedDeviceNetworkService.removeAllDevices().requireSuccess().getOrThrow()
            Unit
        }.onFailure {
            if (it is CancellationException) throw it
            logger().log(it, SecurityCenterError.TrustedDevicesDeleteAll)
        }
    }

    override suspend fun getDevices(): Result<TrustedDevices> =
        withContext(dispatcher) {
            runCatching {
                val devices = trustedDeviceNetworkService.getDevices().getBodyOrThrow().getOrNull()
                    ?.devices
                    ?.toDomainList()
                    ?.sortedWith(TrustedDeviceComparator())
                // If any step above yields null, the result is an empty TrustedDevices rather than
                // a failure.
                TrustedDevices(devices ?: emptyList())
            }.onFailure {
                if (it is CancellationException) throw it
                logger().log(it, SecurityCenterError.TrustedDevicesGet)
            }
        }

}
