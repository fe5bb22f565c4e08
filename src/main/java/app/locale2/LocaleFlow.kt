/*
 * Holds the current locale in a state flow seeded at construction, and emit replaces it so
 * collectors see the latest value.
 */
package app.locale2

import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LocaleFlow(
    locale: Locale,
) {

    private val mutableLocale = MutableStateFlow(locale)
    private val locale = mutableLocale.asStateFlow()

    /**
     * Emitting a locale equal to the current one notifies no collectors, since StateFlow skips
     * equal values.
     */
    suspend fun emit(locale: Locale) {
        mutableLocale.emit(locale)
    }
}
