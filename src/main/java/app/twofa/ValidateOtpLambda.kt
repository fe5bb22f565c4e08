/*
 * Validates an entered one-time code and returns the outcome as a Result, with thrown errors
 * captured. The validation use case is chosen from the sub-type recorded when the code was sent.
 * For the voice and default paths, challenge headers are added only for the PWR source with the
 * ID-verification toggle on.
 */
package app.twofa

import app.auth.headers.ChallengeHeaders
import app.twofa.challenge.TwoFASource
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.OTPValidateRequest
import kotlinx.coroutines.CoroutineScope

internal class ValidateOtpLambda(
    private val viewModel: TwoFaViewModel,
    private val source: TwoFASource,
    private val request: OTPValidateRequest,
    private val deviceId: String
) {
    suspend operator fun invoke(_scope: CoroutineScope): Result<OTPResponse> = runCatching {
        // The sub-type is read from the view model's state at call time, so it reflects whichever
        // send branch last updated otpState; SMS, VOIP and any other value fall to the default
        // branch.
        when (viewModel.mutableState.value.otpState.codeSentSubType) {
            CodeSentSubType.VOICE ->
                if (source == TwoFASource.PWR && viewModel.idVerificationToggle()) {
                    viewModel.useCases.validateOtpAlt(request, null, deviceId, ChallengeHeaders.getDefaultHeaders()).runSuspend()
                } else {
                    viewModel.useCases.validateOtpAlt(request, null, deviceId).runSuspend()
                }
            // The REP result is rewrapped as an OTPResponse built from its responseBaseInfo so
            // that every branch yields the same type. This path never sends challenge headers.
            CodeSentSubType.REP ->
                viewModel.useCases.validateOtpForRep(request, null, deviceId).runSuspend().let { OTPResponse(it.responseBaseInfo) }
            else ->
                if (source == TwoFASource.PWR && viewModel.idVerificationToggle()) {
                    viewModel.useCases.validateOtp(request, null, deviceId, ChallengeHeaders.getDefaultHeaders()).runSuspend()
                } else {
                    viewModel.useCases.validateOtp(request, null, deviceId).runSuspend()
                }
        }
    }
}
