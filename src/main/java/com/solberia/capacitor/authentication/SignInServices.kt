package com.solberia.capacitor.authentication

import app.endpoint.ServiceHost
import com.solberia.network.ServiceProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the sign-in service's Retrofit APIs. Their URLs start with the service's placeholder
 * (ServiceHost.Pridania.label), which is replaced here by the address that [baseUrl] gives: the
 * "serviceUrl" setting of the FTAuthentication configuration, else the production host.
 */
class SignInServices(private val baseUrl: () -> String) : ServiceProvider {

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // A URL that begins with the placeholder reaches here as the fragment of the base URL.
                val path = ("#" + (request.url.fragment ?: "")).removePrefix(ServiceHost.Pridania.label)
                if (path.length == (request.url.fragment ?: "").length + 1) {
                    chain.proceed(request)
                } else {
                    chain.proceed(request.newBuilder().url((baseUrl().trimEnd('/') + path).toHttpUrl()).build())
                }
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl().trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun <T> createService(service: Class<T>): T = retrofit.create(service)

    companion object {
        val productionUrl: String = "https://" + ServiceHost.Pridania.productionHost
    }
}
