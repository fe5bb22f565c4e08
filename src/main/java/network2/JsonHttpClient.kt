/*
 * Builds JSON POST requests, sends them through OkHttp and parses the replies with Gson.
 * serializeWithPayloads turns the request object into a JSON tree and merges each extra payload
 * into the top-level field that payload names, using mergeJson. postJson sends that JSON
 * synchronously and wraps the outcome as Success or Failure. addLoggingInterceptor works on its
 * own, adding a network logger whose level follows the debug flag.
 */
package network2

import okhttp3.logging.HttpLoggingInterceptor
import app.logging.Logger
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.exception.NetworkFailureResult
import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.models.typeadapters.NullableTypAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import result.Failure
import result.Outcome
import result.Success
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addLoggingInterceptor(
    isDebug: Boolean,
    loggingModule: Logger
) {
    val httpLoggingInterceptor = HttpLoggingInterceptor { message ->
        loggingModule.info(Log("COG_NETWORK", "network log", message))
    }
    // Debug builds log full headers and bodies; otherwise the interceptor is still added but logs
    // nothing.
    if (isDebug) {
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
    } else {
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
    }
    this.addInterceptor(httpLoggingInterceptor)
}

fun serializeWithPayloads(
    requestObject: Any?,
    extraPayloads: List<AdditionalHostConversationPayload>
): String {
    val gson = GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory()).create()
    val requestAsJsonTree = gson.toJsonTree(requestObject)
    extraPayloads.forEach {
        val jsonObject = it.rootJsonElement
        // A field that is absent starts as an empty object, so the payload's fields become the
        // whole field.
        val rootJsonElement = requestAsJsonTree.asJsonObject.get(jsonObject) ?: JsonObject()
        val extraJson = gson.toJsonTree(it.jsonStructure)
        val existingField = mergeJson(rootJsonElement, extraJson)
        // add replaces the old field; e.g. request {"ctx":{"a":1}} with a payload rooted at "ctx"
        // holding {"b":2} yields {"ctx":{"a":1,"b":2}}.
        requestAsJsonTree.asJsonObject.add(jsonObject, existingField)
    }
    return gson.toJson(requestAsJsonTree)
}

// An object's fields are copied into rootJsonElement; any other element replaces it.
fun mergeJson(rootJsonElement: JsonElement, extraJson: JsonElement): JsonElement {
    return if (extraJson.isJsonObject) {
        extraJson.asJsonObject.entrySet().forEach {
            // Keys already present in the field are overwritten by the payload's values.
            rootJsonElement.asJsonObject.add(it.key, it.value)
        }
        rootJsonElement
    } else {
        extraJson
    }
}

fun <ResponseType> OkHttpClient.postJson(
    url: String,
    requestObject: Any?,
    extraJsonPayloads: List<AdditionalHostConversationPayload>,
    clazz: Class<out ResponseType>,
): Outcome<ResponseType> {
    val json = serializeWithPayloads(requestObject, extraJsonPayloads)

    val requestBody = json.toRequestBody()

    val request = Request.Builder()
        .url(url)
        .post(requestBody)
        .build()

    return try {

        // execute blocks the calling thread; I/O errors land in the outer catch and become
        // Failure.
        val response = this.newCall(request).execute()

        if (response.isSuccessful) {
            try {
                val gson = GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory()).create()
                val parsedResponse = gson.fromJson(response.body?.string(), clazz)
                Success(parsedResponse)
            } catch (ex: JsonSyntaxException) {
                Failure(ex)
            }

        } else {
            // Non-success replies keep the error body text as the message, alongside the HTTP code
            // as a string and the status message.
            val message = response.body?.string()?:"Unknown Request Failure Reason"
            Failure(
                NetworkFailureResult(
                    message,
                    response.code.toString(),
                    response.message
                )
            )
        }
    } catch (ex : Exception) {
        Failure(ex)
    }
}
