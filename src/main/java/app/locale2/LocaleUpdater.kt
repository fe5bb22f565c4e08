/*
 * Contract for requesting a change to the current locale.
 */
package app.locale2

import java.util.Locale

interface LocaleUpdater {

    fun setLocale(locale: Locale)
}
