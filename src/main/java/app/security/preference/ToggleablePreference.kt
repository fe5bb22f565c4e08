/*
 * Wraps a Boolean preference store that either persists its value or mirrors an external
 * StateFlow, and runs the caller's enable or disable callback after each save. The secondary
 * constructor keeps the lazy flow, and awaitEntry builds a read-only entry from it once and reuses
 * it; without a flow, the base store supplies the entry.
 */
package app.security.preference

import android.content.Context
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.StateFlow
import preference.PreferenceEntry
import preference.PreferenceStore
import preference.ReadOnlyPreferenceEntry

/**
 * Provides a toggleable preference store
 * @property enable the function to execute if the preference is enabled
 * @property disable the function to execute if the preference is disabled
 */
class ToggleablePreference(
    identifier: PreferenceIdentifier<Boolean>,
    defaultValue: suspend () -> Boolean,
    private val enable: (ToggleablePreference, Context) -> Unit,
    private val disable: (ToggleablePreference, Context) -> Unit
) : PreferenceStore<Boolean>(identifier, defaultValue) {

    /**
     * The default value reads the flow's current value, which forces the lazy flow when the
     * default is evaluated.
     */
    constructor(
        identifier: PreferenceIdentifier<Boolean>,
        readOnlyValue: Lazy<StateFlow<Boolean>>,
        enable: (ToggleablePreference, Context) -> Unit,
        disable: (ToggleablePreference, Context) -> Unit
    ) : this(identifier, { readOnlyValue.value.value }, enable, disable) {
        this.readOnlyValue = readOnlyValue
    }

    private var readOnlyValue: Lazy<StateFlow<Boolean>>? = null
    private var resolvedFlow: PreferenceEntry<Boolean>? = null

    /**
     * The entry is cached in resolvedFlow; with no readOnlyValue it stays null, so each call
     * delegates to super.awaitEntry().
     */
    override suspend fun awaitEntry(): PreferenceEntry<Boolean> {
        if (resolvedFlow == null) {
            readOnlyValue?.let {
                resolvedFlow = ReadOnlyPreferenceEntry(identifier, it.value)
            }
        }
        return resolvedFlow ?: super.awaitEntry()
    }

    /**
     * The callback runs only after save returns.
     */
    suspend fun setEnabled(newValue: Boolean, context: Context) {
        this.save(newValue)

        if (newValue) {
            enable(this, context)
        } else {
            disable(this, context)
        }
    }

    companion object
}
