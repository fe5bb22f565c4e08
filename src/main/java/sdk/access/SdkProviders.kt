/*
 * Top-level accessors that read the content feature use cases, the domain use cases and an
 * optional logger from SecurityCenterFeature.
 */
package sdk.access

import app.content.ContentFeatureApi
import app.di2.SecurityCenterDomainUseCases
import app.logging2.AppLogger
import app.securitycenter.SecurityCenterFeature

fun getContentFeatureUseCases(): ContentFeatureApi {
    return SecurityCenterFeature.getConfig().contentFeatureUseCases
}


fun getDomainUseCases(): SecurityCenterDomainUseCases {
    return SecurityCenterFeature.getDomainUseCases()
}

/**
 * Can return null when the config holds no logger.
 */
fun getAppLogger(): AppLogger? {
    return SecurityCenterFeature.getConfig().flogger
}
