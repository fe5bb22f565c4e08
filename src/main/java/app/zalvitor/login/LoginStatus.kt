/*
 * Provides two login helpers: one empties the cookie store of the default JVM CookieHandler when
 * it is a CookieManager. The other picks the starting LoginState from flags whose defaults come
 * from the registered AppComponent's feature flags and the stored fingerprint setting.
 */
package app.zalvitor.login

import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.session.ResponseStatus
import security.prefs.biometricState
import java.net.CookieHandler
import java.net.CookieManager

fun clearCookies() {
    val handler = CookieHandler.getDefault()
    (handler as? CookieManager)?.cookieStore?.removeAll()
}

// A pending bio enrollment prompt wins over the loading state, which wins over the plain start state.
fun resolveState(
    shouldPromptBioEnrollment: Boolean,
    autoBio: Boolean = true,
    allowPendingPush: Boolean =
        FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java))
            .zalviTorConfig().featureFlags().allowPendingPush().invoke(),
    shouldAuthenticate: Boolean = biometricState.isFingerprintLoginEnabled()
): LoginState {
    // With every flag at its default except autoBio=false, the result is LoginForm(false);
    // autoBio=true with allowPendingPush=true but shouldAuthenticate=false still yields Initial.
    var state: LoginState = if (autoBio) LoginState.Initial else LoginState.LoginForm(false)
    if (allowPendingPush && shouldAuthenticate) state = LoginState.Loading
    if (shouldPromptBioEnrollment) state =
        LoginState.PromptEnrollment(zalvitorStatus = ResponseStatus.LoginSuccess, shouldUnEnrollBiometrics = false, shouldIgnoreDialogHistory = true)
    return state
}
