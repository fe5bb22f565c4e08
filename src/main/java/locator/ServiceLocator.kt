/*
 * Global access point for a logger and for the feature provider held by FeatureModule.
 */
package locator

import app.di2.FeatureModule
import app.di2.FeatureProvider
import logging.Logger

object ServiceLocator {

    /**
     * Built from the delegate of FeatureModule.domainUseCases on first access; every later read
     * reuses that same Logger.
     */
    val logger: Logger by lazy { Logger(FeatureModule.domainUseCases.getDelegate()) }

    /**
     * This getter reads FeatureModule.domainUseCases on each access, so it follows any later value
     * there, unlike logger.
     */
    val provider: FeatureProvider
        get() = FeatureModule.domainUseCases
}
