/*
 * Holds the settings for Retrofit and OkHttp: the base URL, the request and response transforms,
 * and the converter and call adapter factories. The response transform does nothing by default.
 * The default converter wraps lenient Gson and SimpleXml factories in JsonXmlConverterFactory. The
 * constructor is internal, so only this module can build one.
 */
package com.solberia.network

import com.google.gson.GsonBuilder
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

data class NetworkConfig internal constructor(
    val baseUrl: String = "https://app.example",
    val requestInterceptor: (Request) -> Request,
    val responseInterceptor: (Response) -> Response = { it },
    val converterFactories: List<Converter.Factory> = listOf(JsonXmlConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()), SimpleXmlConverterFactory.create())),
    val callAdapterFactories: List<CallAdapter.Factory> = emptyList()
)
