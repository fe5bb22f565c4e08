/*
 * Fetches the phone numbers that can receive a one-time code. The use-case call is wrapped in
 * runCatching, so any thrown error comes back as a failed Result instead of propagating.
 */
package app.twofa

import app.auth.headers.ChallengeHeaders
import app.twofa.challenge.TwoFASource
import com.solberia.pridania.domain.model.PhoneNumbersResponse
import kotlinx.coroutines.CoroutineScope

internal class FetchPhoneNumbersLambda(
    private val source: TwoFASource,
    private val viewModel: TwoFaViewModel,
    private val deviceId: String
) {
    suspend operator fun invoke(_scope: CoroutineScope): Result<PhoneNumbersResponse> = runCatching {
        // Challenge headers are attached only when the source is PWR and the ID-verification
        // toggle is on.
        if (source == TwoFASource.PWR && viewModel.idVerificationToggle()) {
            viewModel.useCases.getPhoneNumbers(null, deviceId, ChallengeHeaders.getDefaultHeaders()).runSuspend()
        } else {
            viewModel.useCases.getPhoneNumbers(null, deviceId).runSuspend()
        }
    }
}
