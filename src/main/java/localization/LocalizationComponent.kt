package localization

import app.content.ContentFeatureApi
import app.container.TypeKey
import com.solberia.hybrid.foundation.LoggerSetup
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The locale content is asked in: the content feature's locale once it is registered, else the device's.
 */
class LocalizationComponent(val currentLocale: StateFlow<Locale>)

fun localizationComponent(): LocalizationComponent = LocalizationComponent(
    LoggerSetup.container.getOrLog(TypeKey(ContentFeatureApi::class)) {}?.localeStore?.localeFlow
        ?: MutableStateFlow(Locale.getDefault())
)
