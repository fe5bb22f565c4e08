package app.content

import app.strings.LocaleStore
import content.source.ContentSource
import java.util.Locale

/**
 * Locale changes go through setLocale, and content is read through getSource.
 */
interface ContentFeatureApi {
    val localeStore: LocaleStore
    fun setLocale(locale: Locale)
    fun getSource(): ContentSource
}
