/*
 * Declares the security center's sections as serializable singleton objects. Each gives an id,
 * display text keys, a group with a priority, and optionally a linked preference, a setting type
 * and a toggle key. The companion keeps a registry of every section except Landing. It resolves
 * any Identifiable to a section, either directly or by matching its id against that registry.
 */
package com.solberia.feature.security.center.ui.nav

import com.solberia.feature.security.center.ui.core.Localization
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.serialization.Serializable
import security.section.Priority
import result2.Identifiable
import app.security3.SecuritySettingType

/**
 * The nested objects extend Section rather than this interface, so the interface acts as a
 * namespace that groups them.
 */
sealed interface SecuritySection {

    @Serializable
    data object Landing : Section<Unit>(
        // this landing screen will never be registered.
        sectionId = "landing",
        localization = Localization("scLandingTitle", "scLandingDescription")
    )

    @Serializable
    data object Checklist : Section<Unit>(
        sectionId = "checklist",
        group = "1",
        groupPriority = Priority.HIGH,
        localization = Localization("securityMeterHeadline"),
        toggleKey = "Android-Security-Checklist"
    )

    /**
     * Sections backed by a preference reuse that preference's id as their sectionId, so the two
     * ids stay equal. Sections with no preference, like Checklist, use Unit as their type
     * argument.
     */
    @Serializable
    data object SessionTimeout : Section<Int>(
        sectionId = PreferenceIdentifier.SessionTimeout.id,
        preference = PreferenceIdentifier.SessionTimeout,
        group = "2",
        groupPriority = Priority.HIGH,
        localization = Localization("scSessionTimeout"),
        identifier = SecuritySettingType.SessionTimeOut
    )

    /**
     * Shares group "2" with SessionTimeout but takes LOW where SessionTimeout takes HIGH.
     */
    @Serializable
    data object Biometric : Section<Boolean>(
        sectionId = PreferenceIdentifier.Biometric.id,
        preference = PreferenceIdentifier.Biometric,
        group = "2",
        groupPriority = Priority.LOW,
        localization = Localization("scBiometric"),
        identifier = SecuritySettingType.BiometricLogin
    )

    /**
     * Boolean? lets the status hold null as well as true or false. No groupPriority is passed
     * here, unlike every other grouped section.
     */
    @Serializable
    data object Totp : Section<Boolean?>(
        sectionId = PreferenceIdentifier.TotpStatus.id,
        preference = PreferenceIdentifier.TotpStatus,
        group = "3",
        localization = Localization("scTotp", "scSbhTotp"),
        identifier = SecuritySettingType.AuthenticatorApp
    )

    @Serializable
    data object TrustedDevices : Section<Unit>(
        sectionId = "trusted_devices",
        group = "4",
        groupPriority = Priority.LOW,
        localization = Localization("scTrustedDevices", "scTdDescription"),
        identifier = SecuritySettingType.TrustedDevices
    )

    @Serializable
    data object LoginHistory : Section<Unit>(
        sectionId = "login_history",
        group = "5",
        groupPriority = Priority.LOW,
        localization = Localization("scLoginHistory", "scLhDescription"),
        identifier = SecuritySettingType.LoginHistory,
        toggleKey = "Android-Login-History"
    )

    companion object {
        // Order matters: findIdentifier returns the first entry whose id matches, so if two
        // sections share an id, the earlier one wins. Landing is left out, so the id lookup never
        // yields it, and null comes back when nothing matches.
        private val sections: List<SecuritySectionIdentifier<*>> = listOf(
            Checklist,
            TrustedDevices,
            LoginHistory,
            SessionTimeout,
            Biometric,
            Totp
        )

        /**
         * Find the matching section identifier by its component.
         *
         * - First try to match as a [SecuritySectionIdentifier].
         * - Then, look for a registered section whose [Identifiable.id] is equal.
         */
        fun findIdentifier(component: Identifiable): SecuritySectionIdentifier<*>? =
            if (component is SecuritySectionIdentifier<*>) component else sections.firstOrNull { it.id == component.id }
    }
}
