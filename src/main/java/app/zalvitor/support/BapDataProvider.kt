/*
 * Holds two replaceable sources: a PridaniaAuthRepository bridge looked up in FeatureRegistry, and
 * a lambda that calls SensorDataUtils.getSensorData only when it is invoked.
 */
package app.zalvitor.support

import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.sensor.SensorDataUtils
import app.trusteddevice.PridaniaAuthRepository

class BapDataProvider(
    private val useCases: PridaniaAuthRepository =
        FeatureRegistry.get<PridaniaDomainStore>(nameOf<PridaniaDomainStore>()).bridge,
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() }
)
