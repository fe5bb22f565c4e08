/*
 * Top-level accessors reach locale state, formatting and error logging through AppModule's lazy
 * values, so the first read of any of them resolves the config.
 */
package app.di

import app.logging2.AppLogger
import app.strings.LocaleHolder
import java.util.Locale

val localeHolder: LocaleHolder
    get() = AppModule.contentFeature.localeStore

val localeFormatter: (Locale) -> String
    get() = AppModule.config.localeFormatter

val errorReporter: AppLogger
    get() = AppModule.config.logger

/**
 * Formats the locale currently held in the flow, and on an Exception records it and returns null.
 */
fun translate(): String? =
    try {
        localeFormatter.invoke(localeHolder.localeFlow.value)
    } catch (e: Exception) {
        errorReporter.recordException(e)
        null
    }
