/*
 * Keeps the current locale in a state flow so collectors see each setLocale change.
 */
package app.strings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

class LocaleHolder(
    locale: Locale,
) {
    private val localeState = MutableStateFlow(locale)

    val localeFlow: StateFlow<Locale> = localeState.asStateFlow()

    fun setLocale(locale: Locale) {
        localeState.value = locale
    }

    /**
     * Two holders are equal when their current locales are equal; any other type falls back to
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        return if(other !== this) {
            if(other is LocaleHolder) {
                other.localeState.value == localeState.value
            } else {
                super.equals(other)
            }
        } else {
            true
        }
    }

    /**
     * Derived from the current locale to match equals.
     */
    override fun hashCode(): Int = localeState.value.hashCode()
}
