/*
 * Sends the one-time-code request through the view model's use cases and captures any thrown error
 * as a failed Result, which SendOtpAction folds. Default challenge headers go along only for the
 * PWR source with ID verification toggled on.
 */
package app.twofa

import app.auth.headers.ChallengeHeaders
import app.twofa.challenge.TwoFASource
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.OTPSMSRequest
import kotlinx.coroutines.CoroutineScope

internal class SendOtpCall(
    private val source: TwoFASource,
    private val viewModel: TwoFaViewModel,
    private val request: OTPSMSRequest,
    private val deviceId: String
) {
    suspend operator fun invoke(_scope: CoroutineScope): Result<OTPResponse> = runCatching {
        if (source == TwoFASource.PWR && viewModel.idVerificationToggle()) {
            viewModel.useCases.sendOtpSms(request, null, deviceId, ChallengeHeaders.defaultHeaders).runSuspend()
        } else {
            viewModel.useCases.sendOtpSms(request, null, deviceId).runSuspend()
        }
    }
}
