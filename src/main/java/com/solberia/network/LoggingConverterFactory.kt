/*
 * Decorates a Retrofit converter factory by delegating every converter lookup to the wrapped
 * factory. When the delegate returns a converter, the result is a wrapper that calls it and
 * catches anything it throws. The error is turned into an IOException naming the target type and
 * annotations, which is passed to log.
 */
package com.solberia.network

import analytics2.AnalyticsModule
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class LoggingConverterFactory(
    private val factory: Converter.Factory,
    private val log: (Throwable) -> Unit = { AnalyticsModule.logger.error(throwable = it) }
) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody?>? {
        // A null from the delegate stays null, so Retrofit keeps asking the next registered
        // factory as if this wrapper were absent.
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
            ?.let { converter ->
                Converter<Any?, RequestBody?> {
                    try {
                        // The delegate's converter has a wildcard input type, and the cast lets
                        // the wrapper pass its untyped argument through.
                        @Suppress("UNCHECKED_CAST")
                        (converter as Converter<Any?, RequestBody?>).convert(it)
                    } catch (t: Throwable) {
                        val annotations = parameterAnnotations.joinToString()
                        val methodAnnotations = methodAnnotations.joinToString()
                        val message = "convert request type $type $annotations $methodAnnotations failed"
                        // The original throwable is kept as the cause, and the IOException is
                        // rethrown after logging so the call still fails.
                        val exception = IOException(message, t)
                        log(exception)
                        throw exception
                    }
                }
            }
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return factory.responseBodyConverter(type, annotations, retrofit)
            ?.let { converter ->
                Converter<ResponseBody, Any?> {
                    try {
                        converter.convert(it)
                    } catch (t: Throwable) {
                        // For responses Retrofit passes the method's annotations, so these
                        // describe the endpoint rather than a parameter.
                        val methodAnnotations = annotations.joinToString()
                        val message = "convert to response $type $methodAnnotations failed"
                        val exception = IOException(message, t)
                        log(exception)
                        throw exception
                    }
                }
            }
    }

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        return factory.stringConverter(type, annotations, retrofit)
            ?.let { converter ->
                Converter<Any?, String> {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (converter as Converter<Any?, String>).convert(it)
                    } catch (t: Throwable) {
                        val annotations = annotations.joinToString()
                        val exception = IOException("convert $type $annotations to string failed", t)
                        log(exception)
                        throw t
                    }
                }
            }
    }
}
