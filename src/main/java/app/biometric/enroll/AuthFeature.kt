package app.biometric.enroll

import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf

/** The sign-in module's component as the flows' screens reach it: the one initialize registered. */
object AuthFeature {
    val appComponent: AppComponent get() = FeatureRegistry.get(nameOf(AppComponent::class.java))
}
