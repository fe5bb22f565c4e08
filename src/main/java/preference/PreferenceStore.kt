/*
 * Wraps one preference in a state flow that starts at None. save and update emit submitted or
 * requested states that carry the new value, and reset returns it to None. The backing entry is
 * built lazily on a background scope by the locator's factory and seeded from the suspend default
 * lambda. applyResult records the completion and, for a non-null value, writes it to the entry and
 * then calls onChange.
 */
package preference

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import locator.ServiceLocator
import result2.ChallengeState
import result2.CompletionResult

open class PreferenceStore<T>(
    open val identifier: PreferenceIdentifier<T>,
    val defaultValue: suspend () -> T? = { null },
    private val onChange: ((T) -> Unit)? = null
) : PreferenceAccessor<T> {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mutableState = MutableStateFlow<ChallengeState>(ChallengeState.None)
    open val state = mutableState.asStateFlow()

    // Built once on first access, and every awaitEntry call shares this Deferred, so the default
    // lambda runs only once.
    private val entry: Deferred<PreferenceEntry<T>> by lazy {
        val entryFactory = ServiceLocator.provider.entryFactory
        scope.async {
            // Load the default value from the provided default value lambda
            val value = defaultValue()

            @Suppress("UNCHECKED_CAST")
            entryFactory.createEntry(identifier, value as T)
        }
    }

    override suspend fun awaitEntry(): PreferenceEntry<T> = entry.await()

    override suspend fun applyResult(completionResult: CompletionResult<out T>) {
        val newState = ChallengeState.Complete(completionResult)
        mutableState.update { newState }
        // A failed or null result stops here: the state is Complete, but the entry and onChange
        // are not touched.
        val value = newState.toResult().getOrNull() ?: return
        awaitEntry().setValue(value)
        onChange?.invoke(value)
    }

    open suspend fun save(newValue: T) {
        mutableState.emit(ChallengeState.ChallengeSubmitted(newValue))
    }

    open suspend fun update(newValue: T) {
        mutableState.emit(ChallengeState.ChallengeRequested(newValue))
    }

    open fun reset() {
        mutableState.update { ChallengeState.None }
    }

}
