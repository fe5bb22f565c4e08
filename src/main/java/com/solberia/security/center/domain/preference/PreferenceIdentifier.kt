/*
 * Defines a closed, serializable set of preference keys. Each key pairs a string id with a typed
 * default value. A key can fetch its own stored entry from a suspending store: resolve first asks
 * the store for a delegate, then suspends until that delegate yields the entry.
 */
package com.solberia.security.center.domain.preference

import kotlinx.serialization.Serializable
import preference.PreferenceEntry
import app.preference2.SuspendPreferenceStore
import result2.Identifiable

@Serializable
sealed class PreferenceIdentifier<V>(override val id: String) : Identifiable {

    /**
     * Looks up this preference in the repository; null when the lookup fails.
     */
    suspend fun resolve(repository: SuspendPreferenceStore): PreferenceEntry<V>? =
        repository.getDelegate<V>(this).getOrNull()
            ?.awaitEntry()

    /**
     * PreferenceFactory falls back to this value when it is given a null value.
     */
    abstract val defaultValue: V

    /**
     * The default is null, so a missing TotpStatus value stays null even after the factory's
     * fallback.
     */
    data object TotpStatus : PreferenceIdentifier<Boolean?>("totp") {
        override val defaultValue: Boolean?
            get() = null
    }

    data object Biometric : PreferenceIdentifier<Boolean>(id = "fingerprint") {
        override val defaultValue: Boolean
            get() = false
    }

    /**
     * This key's value defaults to 15 and is one of the two that PreferenceFactory stores
     * remotely.
     */
    data object SessionTimeout : PreferenceIdentifier<Int>("session_timeout") {
        override val defaultValue: Int
            get() = 15
    }

    data object SessionNotification : PreferenceIdentifier<Boolean>("session_notification") {
        override val defaultValue: Boolean
            get() = true
    }
}
