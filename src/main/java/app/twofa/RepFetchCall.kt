/*
 * Fetches the rep response through the view model's use cases and wraps the outcome, including any
 * thrown error, in a Result.
 */
package app.twofa

import kotlinx.coroutines.CoroutineScope
import com.solberia.pridania.domain.model.RepResponse

class RepFetchCall(
    private val viewModel: TwoFaViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<RepResponse> {
        return try {
            Result.success(viewModel.useCases.fetchRepResponse().runSuspend())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
