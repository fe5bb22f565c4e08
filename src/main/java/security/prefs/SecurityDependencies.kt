/*
 * Creates the security module's shared singletons lazily from the AppComponent in the
 * FeatureRegistry. Accessing biometricState first builds appContext and preferenceStore. The
 * biometric status is checked only once, when the state is created.
 */
package security.prefs

import android.app.Application
import android.content.Context
import app.auth.AppComponent
import app.auth.getSdkInstance
import app.biometric.error.checkBiometricStatus
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import biometric.BiometricState
import biometric.BiometricStateImpl

internal val appContext: Context by lazy { provideApplication() }

internal val preferenceStore: PreferenceStore by lazy { providePreferenceStore() }

@Suppress("unused")
internal val biometricState: BiometricState by lazy { createBiometricState() }

/**
 * checkBiometricStatus runs once, at first access, so the device's biometric status is captured at
 * that moment and not refreshed later.
 */
private fun createBiometricState(): BiometricStateImpl = BiometricStateImpl(checkBiometricStatus(appContext), preferenceStore, getSdkInstance())

private fun provideApplication(): Application = FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).dependencies().application()

/**
 * The AppComponent is looked up twice, once for each SettingsStore: the general store holds flags,
 * and the default store holds biometric settings.
 */
private fun providePreferenceStore(): PreferenceStoreImpl = PreferenceStoreImpl(
  FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).dependencies().appPreferenceDataStore(),
  FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).dependencies().appDefaultPreferencesDataStore(),
  LocalDataKeyProvider(appContext),
)
