/*
 * Wraps a value in a preference entry and picks its kind by the identifier's id. A null value is
 * replaced by the identifier's default.
 */
package com.solberia.security.center.domain.preference

import preference.LocalPreferenceEntry
import preference.PreferenceEntry
import preference.PreferenceEntryFactory
import preference.RemotePreferenceEntry

/**
 * Factory for creating preference entries based on their identifiers.
 */
object PreferenceFactory : PreferenceEntryFactory {

    override fun <T> createEntry(
        identifier: PreferenceIdentifier<T>,
        value: T,
    ): PreferenceEntry<T> {
        return when (identifier.id) {
            // Only the SessionTimeout and SessionNotification ids get a RemotePreferenceEntry. Any
            // other id, such as "fingerprint" or "totp", falls through to LocalPreferenceEntry.
            PreferenceIdentifier.SessionTimeout.id,
            PreferenceIdentifier.SessionNotification.id,
            -> RemotePreferenceEntry(
                identifier,
                value ?: identifier.defaultValue
            )

            else -> LocalPreferenceEntry(
                identifier,
                value ?: identifier.defaultValue
            )
        }
    }
}
