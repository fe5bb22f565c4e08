/*
 * Sends a JSON object as an HTTP POST with an Authorization header, without blocking the caller,
 * through one shared OkHttp client. The call is enqueued through Firebase Performance's OkHttp
 * wrapper. UploadCallback handles the outcome, so post returns nothing to its caller. The client
 * is built once, when LogUploader is first used.
 */
package com.solberia.plugins.ftlogger

import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import app.container.TypeKey
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

object LogUploader {

    private val tag = LoggerConfig.getInstance().tag
    private val mediaType =  "application/json; charset=utf-8".toMediaType()

    /**
     * The container lookup runs only once, when the object initializes. A NetworkCoreConfig added
     * to the container later is not used.
     */
    private val client: OkHttpClient = createClient()

    /**
     * Uses the container's NetworkCoreConfig client when one exists. A missing instance makes
     * requireNotNull throw, and that or any other exception falls back to a default OkHttpClient.
     */
    private fun createClient(): OkHttpClient {
        val config: NetworkCoreConfig? = try {
            val instance = LoggerSetup.container
                .getOrLog(TypeKey(NetworkCoreConfig::class), IgnoreErrorHandler)
            requireNotNull(instance) {
                "There is no instance of ${NetworkCoreConfig::class.qualifiedName} added in the container"
            }
        }
        catch (e:Exception){
            null
        }

        // Without a config this falls back to a plain OkHttpClient with default settings.
        return  config?.okHttpClient ?: OkHttpClient()
    }

    fun post(url:String, headerToken:String, json: JsonObject){

        val jsonString = json.toString()
        val body = jsonString.toRequestBody(mediaType)


        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization",headerToken)
            .post(body).build()

        val newCall = client.newCall(request)
        // enqueue returns at once. The callback runs later on one of OkHttp's dispatcher threads.
        FirebasePerfOkHttpClient.enqueue(newCall, UploadCallback())
    }


    // Errors while resolving the network configuration are ignored
    object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
        }
    }

    class UploadCallback : Callback{
        override fun onFailure(call: Call, e: IOException) {
            tag
            call.cancel()
        }

        override fun onResponse(call: Call, response: Response) {

            try {
                tag
                val body = response.body?.string()
            }
            catch (e:Exception){
                tag
                e.message
            }
            // This sits outside the try, so the response is closed and its connection released
            // even if reading the body throws.
            response.close()
        }


    }

}
