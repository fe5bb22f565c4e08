package com.solberia.network

import com.google.gson.GsonBuilder
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Only requestInterceptor lacks a default, so every caller supplies one; responses pass through
 * unchanged unless responseInterceptor is replaced.
 */
data class NetworkConfig internal constructor(
    val baseUrl: String = "https://app.example",
    val requestInterceptor: (Request) -> Request,
    val responseInterceptor: (Response) -> Response = { it },
    val converterFactories: List<Converter.Factory> = listOf(JsonXmlConverterFactory(ol.a_2.b(GsonBuilder().setLenient().create()), ql.a_2.a())),
    val callAdapterFactories: List<CallAdapter.Factory> = emptyList()
)
