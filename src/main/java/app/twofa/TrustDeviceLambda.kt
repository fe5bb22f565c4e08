/*
 * Submits a trusted-device request for the given device id through the view model's use cases,
 * returning the response or any thrown error as a Result.
 */
package app.twofa

import com.solberia.pridania.domain.model.TrustedDeviceRequest
import com.solberia.pridania.domain.model.TrustedDeviceResponse
import kotlinx.coroutines.CoroutineScope

internal class TrustDeviceLambda(
    private val viewModel: TwoFaViewModel,
    private val request: TrustedDeviceRequest,
    private val deviceId: String
) {
    suspend operator fun invoke(_scope: CoroutineScope): Result<TrustedDeviceResponse> = runCatching {
        viewModel.useCases.getTrustedDevice(request, deviceId).runSuspend()
    }
}
