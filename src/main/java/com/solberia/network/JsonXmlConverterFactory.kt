/*
 * Routes Retrofit body conversion to one of two wrapped factories, chosen by the JsonFormat or
 * XmlFormat marker annotations. Requests check the parameter annotations, and responses check the
 * annotations Retrofit passes in. In both, the first marker wins and JSON is the default. All
 * arguments go unchanged to the chosen factory, and its converter, or null, is returned as it is.
 */
package com.solberia.network

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class JsonXmlConverterFactory(
    private val jsonFactory: Converter.Factory,
    private val xmlFactory: Converter.Factory,
) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // The first marker annotation in array order decides the converter. With JsonFormat
        // the JSON factory is used, and with XmlFormat the XML one. With neither present,
        // JSON is used.
        return (parameterAnnotations.mapNotNull {
            when (it) {
                is JsonFormat -> jsonFactory
                is XmlFormat -> xmlFactory
                else -> null
            }
        }.firstOrNull() ?: jsonFactory)
            .requestBodyConverter(
                type,
                parameterAnnotations,
                methodAnnotations,
                retrofit
            )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // For example, annotations [XmlFormat, JsonFormat] map to [xmlFactory, jsonFactory], so
        // XML is used. With no marker the list is empty and JSON is used.
        return (annotations.mapNotNull {
            when (it) {
                is JsonFormat -> jsonFactory
                is XmlFormat -> xmlFactory
                else -> null
            }
        }.firstOrNull() ?: jsonFactory)
            .responseBodyConverter(
                type,
                annotations,
                retrofit
            )
    }
}
