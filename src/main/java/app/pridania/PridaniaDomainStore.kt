/*
 * Stateful feature holding the domain config and event state, and exposing one repository built
 * from this store.
 */
package app.pridania

import app.core.mvi.StatefulFeature
import app.trusteddevice.PridaniaAuthRepository

class PridaniaDomainStore(
    config: PridaniaDomainConfig,
    state : PridaniaFeatureEvent = PridaniaFeatureEvent()
) : StatefulFeature<PridaniaDomainConfig, PridaniaFeatureEvent>(config, state) {
    /**
     * Created on the first read of bridge and reused afterwards; the repository receives this
     * store.
     */
    private val lazyBridge = lazy { PridaniaAuthRepository(this) }

    val bridge: PridaniaAuthRepository get() = lazyBridge.value

}
