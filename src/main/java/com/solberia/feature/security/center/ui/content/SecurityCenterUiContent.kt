/*
 * Gathers the security center's display strings from one ContentMap. Titles and error texts are
 * properties read through the map, and each screen's string group is its own wrapper, built lazily
 * over the same map. Equality depends only on that map, and displayFormatLocale picks the
 * formatting locale during composition.
 */
package com.solberia.feature.security.center.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.core.content.ContextCompat
import content.model.ContentMap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import icons.SecurityCenterIcons
import java.util.Locale
import localization.localizationComponent

class SecurityCenterUiContent(
    val content: ContentMap,
) {
    /**
     * Each wrapper is created on first read and then reused by this instance, and every wrapper
     * gets this same map. securityCommonContent yields a BiometricLoginUiContent, and
     * protectionContent yields a LoginHistoryUiContent.
     */
    val sessionTimeoutContent by lazy { createSessionTimeoutContent() }
    val securityCommonContent by lazy { createSecurityCommonContent() }
    val trustedDevicesContent by lazy { createTrustedDevicesContent() }
    val protectionContent by lazy { createProtectionContent() }
    val totpEnrollmentContent by lazy { createTotpEnrollmentContent() }
    val checklistContent by lazy { createChecklistContent() }
    val icons by lazy { createIcons() }
    /**
     * Each `by content` read calls the map's getValue operator with this property as argument, so
     * renaming a property changes what the map is asked for.
     */
    val scTitle by content
    val scSessionTimeoutAfter by content
    val scOff by content
    val scOn by content
    val errorDisplayIssue by content
    val errorTechDiff by content
    val errorUpgradeVersion by content
    val errorIncReq by content
    val errorPlsTryAgn by content
    val errorPlsTryAgnLtr by content
    val errorTryAgn by content

    @Composable
    fun displayFormatLocale(): Locale {
        return if (LocalInspectionMode.current) {
            // Use Locale.getDefault() for IDE Preview
            Locale.getDefault()
        } else {
            // Pick the context locale that best matches the configured primary locale
            val localContext = LocalContext.current
            // Reading contextLocales.value as a remember key below does the lookup on every
            // composition, so a change in the context locales refreshes the result.
            val contextLocales = lazy { ContextCompat.getContextForLanguage(localContext).resources.configuration.locales }
            val primaryLocale = localizationComponent().currentLocale.collectAsStateWithLifecycle().value

            // The value is recomputed only when the primary locale or the context locale list
            // changes. Example: with context locales [de-DE, en-US] and primary en-US, the result
            // is en-US rather than the first entry de-DE.
            remember(primaryLocale, contextLocales.value) {
                val locales = contextLocales.value
                // This guard comes first because locales[0] would fail on an empty list.
                if (locales.isEmpty) {
                    Locale.getDefault()
                } else {
                    locales.getFirstMatch(arrayOf(primaryLocale.toLanguageTag())) ?: locales[0]
                }
            }
        }
    }

    private fun createSessionTimeoutContent() = SessionTimeoutUiContent(content)
    private fun createSecurityCommonContent() = BiometricLoginUiContent(content)
    private fun createIcons() = SecurityCenterIcons
    private fun createTrustedDevicesContent() = TrustedDevicesUiContent(content)
    private fun createProtectionContent() = LoginHistoryUiContent(content)
    private fun createTotpEnrollmentContent() = TotpEnrollmentUiContent(content)
    private fun createChecklistContent() = SecurityChecklistUiContent(content)

    /**
     * Only content takes part in equality, so two instances over equal maps are equal whether or
     * not their lazy wrappers exist. hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecurityCenterUiContent) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "SecurityCenterUiContent(content=$content)"
    }
}
