package app.di2

import app.datasource.DescriptorObserver
import app.datasource.DeviceDataSource
import app.datasource.DeviceRegistrar
import app.datasource.SdkConfigSource
import app.logging2.AppLogger
import app.logging2.CrashLogger
import app.logging2.SettingsStore
import app.preference2.SuspendPreferenceStore
import preference.PreferenceEntryFactory

/**
 * The security center's domain use cases, built by [FeatureFactory].
 */
class SecurityCenterDomainUseCases(
    private val preferences: SuspendPreferenceStore,
    private val trustedDevices: DeviceRegistrar,
    private val content: DescriptorObserver,
    private val checklist: SdkConfigSource,
    private val loginHistory: DeviceDataSource,
    override val settingsStore: SettingsStore,
    override val entryFactory: PreferenceEntryFactory,
    private val flogger: AppLogger,
) : FeatureProvider {
    override val crashLogger: CrashLogger get() = flogger

    override fun getDelegate(): AppLogger = flogger

    fun logger(): AppLogger = flogger

    fun preferenceStore(): SuspendPreferenceStore = preferences

    fun deviceRegistrar(): DeviceRegistrar = trustedDevices

    fun descriptorObserver(): DescriptorObserver = content

    fun sdkConfigSource(): SdkConfigSource = checklist

    fun deviceDataSource(): DeviceDataSource = loginHistory
}
