/*
 * Contract exposing the locale holder, a locale setter and the content source to callers.
 */
package app.content

import app.strings.LocaleHolder
import content.source.ContentSource
import java.util.Locale

interface ContentFeatureApi {
    val localeStore: LocaleHolder
    fun setLocale(locale: Locale)
    fun getSource(): ContentSource
}
