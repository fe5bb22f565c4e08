package app.security.preference

import android.content.Context
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceStore
import result2.CompletionResult

/**
 * A preference that is in a result state, where it indicates an error or the value
 */
class ConsentPreference(
    identifier: PreferenceIdentifier<Boolean>,
    defaultValue: suspend () -> Boolean,
    private val enable: (ConsentPreference, Context) -> Unit,
    private val disable: (ConsentPreference, Context) -> Unit
) : PreferenceStore<Boolean>(identifier, defaultValue) {

    /**
     * Saves the result as a preference
     */
    suspend fun handleResult(result: Result<Boolean>) {
        applyResult(
            when {
                // A success wraps the boolean value. A failure keeps only the exception message,
                // which may be null, so the exception type is lost.
                result.isSuccess -> CompletionResult.success(result.getOrThrow())
                else -> CompletionResult.failure(result.exceptionOrNull()?.message)
            }
        )
    }

    suspend fun setEnabled(newValue: Boolean, context: Context) {
        // The value is saved first, and then the callback matching the new value runs.
        this.save(newValue)

        if (newValue) {
            enable(this, context)
        } else {
            disable(this, context)
        }
    }
}
