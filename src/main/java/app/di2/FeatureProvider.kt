package app.di2

import app.logging2.AppLogger
import app.logging2.CrashLogger
import app.logging2.SettingsStore
import preference.PreferenceEntryFactory

/**
 * What the preference entries and the security center logger take from the feature.
 */
interface FeatureProvider {
    val entryFactory: PreferenceEntryFactory
    val settingsStore: SettingsStore
    val crashLogger: CrashLogger?
    fun getDelegate(): AppLogger
}
