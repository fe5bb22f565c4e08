/*
 * Wraps any converter factory so that its conversion failures are logged.
 */
package com.solberia.network

import retrofit2.Converter

fun wrap(converterFactory: Converter.Factory): Converter.Factory {
    return LoggingConverterFactory(converterFactory)
}
