/*
 * Builds LoginViewModelImpl for ViewModelProvider and hands it four things: an auth repository
 * taken from the registered PridaniaDomainStore's bridge, an autoBio flag, a cookie-reset action
 * and a LoginState supplier. Default arguments are evaluated when the factory is constructed, not
 * when create runs.
 */
package app.zalvitor.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.trusteddevice.PridaniaAuthRepository
import java.net.CookieHandler
import java.net.CookieManager

class LoginViewModelFactory(
    private val useCases: PridaniaAuthRepository = run {
        val domainStore =
            FeatureRegistry.get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java))
        domainStore.bridge
    },
    private val autoBio: Boolean = true,
    private val resetCookies: () -> Unit = {
        val handler = CookieHandler.getDefault()
        (handler as? CookieManager)?.cookieStore?.removeAll()
    },
    private val initialStateProvider: () -> LoginState
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so requesting LoginViewModel or ViewModel also
        // yields LoginViewModelImpl.
        if (modelClass.isAssignableFrom(LoginViewModelImpl::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModelImpl(
                useCases = useCases,
                autoBio = autoBio,
                resetCookies = resetCookies,
                initialStateProvider = initialStateProvider
            ) as T
        }
        // Reached for any requested class that LoginViewModelImpl cannot be assigned to, such as
        // an unrelated ViewModel subclass.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
