package com.solberia.capacitor.http

import android.text.TextUtils
import com.getcapacitor.JSObject
import com.getcapacitor.JSValue
import com.getcapacitor.PluginCall
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.reflect.KSuspendFunction2
import kotlin.reflect.KSuspendFunction3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logging3.FanOutLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * The opt-in is required for kotlin.io.encoding.Base64, which is still marked experimental.
 */
@OptIn(ExperimentalEncodingApi::class)
class RetrofitNetworkWrapper(private val service: HttpApi = NetworkFeatureInitializer.httpService!!) {

    private val networkName = "retrofitNetwork"

    /**
     * Scope to hold all future requests that might not be tied to calling screen
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    /**
     * Map to track in-progress requests, by reqId. This will store the coroutine job,
     * in case this request gets cancelled.
     *
     * Delegate implementation ensures we initialize the map only when we need it.
     */

    private val pendingRequests by lazy {
        // A concurrent map is used because entries are added by the launching caller and removed
        // from coroutines running on the main dispatcher.
        ConcurrentHashMap<Int, Job>()
    }

    /**
     * Helper struct to propagate arguments from our web plugin to this, internal, level.
     *
     * We gather these parameters together in one place, since we will need them for every
     * one of our request types.
     *
     * @param reqId Unique identifier for this specific request; allows cancelling individual requests
     * @param url Target address of request
     * @param headers (Optional) map of HTTP request headers
     * @param body (Optional) request body for POST style requests
     *
     */

    data class NetworkRequestArguments(val reqId: Int,
                                       val url: String,
                                       val headers: Map<String, String>,
                                       val body: JSValue?)


    /**
     * Remove the passed reqId from list of pending requests
     *
     * @param reqId Unique numeric identifier of request
     */

    private fun removePending(reqId: Int) {

        // remove pending request
        pendingRequests.remove(reqId)
    }


    /**
     * Turn a JSONObject into a JS Object (internal datatype for XCallback datatype
     * to return data to web)
     *
     * @param json
     * @return
     */

    private fun toJsObject(json: JSONObject): JSObject {

        // construct a JS Object for the callback
        val jsObj = JSObject()

        // Only top-level keys are copied. Nested JSONObject and JSONArray values are put into the
        // JSObject as they are.
        val it: Iterator<*> = json.keys()
        while (it.hasNext()) {
            val name = it.next() as String
            if(json.get(name) != null) {
                jsObj.put(name, json.get(name))
            }
        }

        return jsObj
    }


    /**
     * Initialize an asynchronous request; and add to the list of in-progress requests
     * so that we can cancel these, later, if need be.
     *
     * As each request has different function results and parameters, we pass in the
     * actual request method as a parameter
     *
     * @param request The suspend function that represents the actual request method (e.g. get, delete, etc.)
     * @param args The arguments passed into the corresponding method
     * @param call The PluginCall instance that enables the return function (resolve or reject)
     * @return `true`, if request successfully launched
     */

    private fun startRequest(request: KSuspendFunction2<String, Map<String, String>, Response<ResponseBody>>,
                             args: NetworkRequestArguments,
                             call: PluginCall
    ): Boolean {

        // we have a URL, so go for it; make the request asynchronously
        pendingRequests[args.reqId] = scope.launch {
            try {

                // await the response, then verify if was successful one (200) and, if so, use it

                val response = request(args.url, args.headers)

                // The data lambda runs only for 2xx responses, so decodeBody reads the body stream
                // just once, inside buildResponse. A non-2xx response instead has its errorBody
                // read into "error". If building fails, the exception reaches the catch below.
                val theResponse = buildResponse(args.url, response) { decodeBody(response) }

                // Retrofit's isSuccessful covers only status codes 200 through 299. Any other
                // status takes the else branch.
                if(response.isSuccessful) {
                  call.resolve(toJsObject(theResponse))
                }
                else {
                 call.reject(theResponse.toString())
                }


            }

            // handle runtime errors, oh, and also timeouts, socket errors, other known IO exceptions
            catch (ex: Exception) {

                // log error
                FanOutLogger.recordException(ex,
                    mapOf(
                        "errorCode" to HttpErrorCode.FTHTTP_RETROFIT_REQUEST.code,
                        "message" to "Error in RetrofitNetworkWrapper::doRequest for request url: ${args.url}",
                        "logLevel" to "ERROR"
                    )
                )

                // Kotlin's CancellationException is this same java.util.concurrent type, so the
                // catch above also traps cancellation. Rethrowing lets the job end as cancelled
                // and skips the JS reply, so a cancelled request never gets an error callback. The
                // finally block still runs and clears the pending entry.
                if (ex is CancellationException) {
                    throw ex
                }

                // respond to JS

                call.reject("Error", toJsObject(buildErrorResponse(args.url, ex.message ?: "")))
            }

            // task completion: always remove pending task from our list
            finally {
                // This runs on success, failure and cancellation, so the map never keeps finished
                // jobs. Dispatchers.Main (not Main.immediate) queues the coroutine body, so the
                // map assignment above completes before this removal can run.
                removePending(args.reqId)
            }
        }

        // return true here as we were able to create a network request successfully
        return true
    }


    /**
     * Initialize an asynchronous request that takes a request body (e.g. POST, PUT, etc.);
     * and add to the list of in-progress requests so that we can cancel these, later, if need be.
     *
     * As each request has different function results and parameters, we pass in the
     * actual request method as a parameter
     *
     * @param request The suspend function that represents the actual request method (e.g. post, put, etc.)
     * @param args The arguments passed into the corresponding method
     * @param call The PluginCall instance that enables the return function (resolve or reject)
     * @return `true`, if request successfully launched
     */

    private fun startRequestWithBody(request: KSuspendFunction3<String, Map<String, String>, JsonElement, Response<ResponseBody>>,
                                     args: NetworkRequestArguments,
                                     call: PluginCall
    ): Boolean {

        // we need a json element as the body for this request type
        // This is because the request is just a string from the JS side

       var requestJson: JsonElement

       // A body is required for body-carrying requests. Without one, nothing is launched, no
       // pending entry is added and the call gets no callback from here.
       if (args.body != null) {
           // A body that fails to parse is logged inside parseJsonBody, and its fallback value is
           // sent instead of throwing.
           requestJson = parseJsonBody(args.body)
       }

       // fail this request since we don't expect a null body as mandatory param
       else {
           FanOutLogger.recordException(Throwable("Error in RetrofitNetworkWrapper::doRequestWithBody called with no request body"),
               mapOf("errorCode" to HttpErrorCode.FTHTTP_RETROFIT_REQUEST_NO_BODY.code,
               "logLevel" to "ERROR"
           ))
           // The false result tells the caller that no request was started, so the caller has to
           // answer the JS side itself.
           return false
       }

        // we have a URL, so go for it; make the request asynchronously
        pendingRequests[args.reqId] = scope.launch {
            try {

                // await the response, then verify if was successful one (200) and, if so, use it

                val response = request(args.url, args.headers, requestJson)

                val theResponse = buildResponse(args.url, response) { decodeBody(response) }

                // The same 2xx rule applies here as in startRequest.
                if(response.isSuccessful) {
                    call.resolve(toJsObject(theResponse))
                }
                else {
                    call.reject(theResponse.toString())
                }


            }

            // handle runtime errors, oh, and also timeouts, socket errors, other known IO exceptions
            catch (ex: Exception) {

                // log error
                FanOutLogger.recordException(ex,
                    mapOf(
                        "errorCode" to HttpErrorCode.FTHTTP_RETROFIT_REQUEST_WITH_BODY.code,
                        "message" to "Error in RetrofitNetworkWrapper::doRequestWithBody for request url: ${args.url}",
                        "logLevel" to "ERROR"
                    )
                )

                // Cancellation must be rethrown here as in startRequest, or a cancelled job would
                // reply to JS with an error as though the request had failed.
                if (ex is CancellationException) {
                    throw ex
                }

                // respond to JS

                call.reject("Error", toJsObject(buildErrorResponse(args.url, ex.message ?: "")))
            }

            // task completion: always remove pending task from our list
            finally {
                removePending(args.reqId)
            }
        }

        // return true here as we were able to create a network request successfully
        return true
    }


    /**
     * Process a response body and turn it into a plugin-supported object
     * Supported types: Json; anything else is base-64 encoded
     */

    private fun decodeBody(response: Response<ResponseBody>): Any {

        // raw body text; returned as-is if it cannot be parsed as Json
        var responseStr = ""

        // handle and validate any response body here
        if (response.body() == null) {
            // A response with no body yields "" as its data instead of an object.
            return ""
        }

        // wrap in try/catch
        return try {

            // use the content type to ID the response and correctly decode
            return when(response.body()?.contentType()?.subtype){

                // process a Json string as an actual object
                "json" -> {
                    // string() consumes the body, so it cannot be read again. The raw text is kept
                    // in responseStr so that the catch below can return it when JSON parsing
                    // fails.
                    responseStr = response.body()?.string() ?: "{}"

                    // extract Json array...
                    if (responseStr.trim().startsWith("[")) {
                        JSONArray(responseStr)
                    }

                    // or a single object
                    else {
                        JSONObject(responseStr)
                    }
                }

                // just encode something else into base-64
                else -> {
                    // The whole body is read into memory and encoded with standard padded base-64.
                    // For example, 3 bytes become 4 characters and 4 bytes become 8.
                    response.body()?.bytes()?.let { responseBytes ->
                        Base64.encode(responseBytes)
                    } ?: ""
                }
            }

            // body retrieved, process it, in JSON format if possible
        } catch (ex: Exception) {
            FanOutLogger.recordException(ex,
                mapOf(
                "errorCode" to HttpErrorCode.FTHTTP_ENCODE_RESPONSE.code,
                "message" to "Failure to retrieve valid body from http response: ${response.raw().request.url}",
                "logLevel" to "ERROR"
            ))
            // This is "" if the failure happened before the body was read, or the raw JSON text if
            // only the parsing failed.
            responseStr
        }
    }


    /**
     * Helper function to covert a list-based headers object into a cleaner JSON/string-based map object
     *
     *
     * @param headers ListMap of headers, e.g. from OkHttp network, Response object
     * @return Map of flattened, converted headers
     *
     */

    private fun flattenHeaders(headers: Map<String, List<String>>) : Map<String, String> {
        // The HashMap keeps no header order.
        val flatHeaders : MutableMap<String, String> = HashMap()
        for ((key, values) in headers) {
            // OkHttp's toMultimap gives lowercase names with every value. For example, two
            // Set-Cookie values "a=1" and "b=2" become "set-cookie" -> "a=1, b=2".
            flatHeaders[key] = TextUtils.join(", ", values)
        }

        return flatHeaders
    }


    /**
     * Take a request body and turn it into a well-formatted JSON element
     *
     * @param body
     * @return Well-formed JSON element
     */

    private fun parseJsonBody(body: JSValue): JsonElement {

        // process request body from the passed string param
        return try {
            // The body's string form must be JSON text. Parse errors are logged and replaced by a
            // fallback value instead of being thrown.
            JsonParser.parseString(body.toString())
        }

        // let 'em know JSON parsing failed
        catch (ex: Exception) {
            FanOutLogger.recordException(ex, mapOf("errorCode" to HttpErrorCode.FTHTTP_REQUEST_JSON_PARSING.code,
                "logLevel" to "ERROR"))
            JsonParser.parseString("")
        }


    }


    /**
     * Takes a successful / per our definition, that is, non-errored response, and creates a
     * proper JsonObject to be pulled up to web to respond to the JS caller.
     *
     * @param url The URL that the request was aimed at, used in error messages
     * @param response The Retrofit response object from an API call
     * @param data Detail of method that processes the actual body
     *
     * @return Well-formatted [JSONObject]
     *
     */

    private fun buildResponse(url: String, response: Response<*>, data: () -> Any?): JSONObject {

        // catch any errors during the processing of the response
        try {

            // create a general, blank response object that has our request data
            val responseObj =
                createResponseObject(response.code(), url,
                    JSONObject(flattenHeaders(response.headers().toMultimap()))
                )


            // include data if present
            if (response.isSuccessful) {
                // data() is only called here, so the body is decoded only for 2xx responses.
                responseObj.put("data", data())
            }

            // handle any errors in this response
            else {
                // errorBody().string() consumes the error stream. When there is no error body, an
                // empty JSON object is stored instead.
                responseObj.put("error", response.errorBody()?.string() ?: JSONObject())
            }

            return responseObj
        }

        // handle error
        catch(ex: Exception) {
            FanOutLogger.recordException(ex,
                mapOf(
                "errorCode" to HttpErrorCode.FTHTTP_FORMAT_RESPONSE.code,
                "message" to "Failure formatting response for url: $url",
                "logLevel" to "ERROR"
            )
                )
            // Rethrowing sends the failure to the caller's catch, which logs it again and rejects
            // the call with an error object. Returning a partial object here would skip that path.
            throw(ex)
        }

    }


    /**
     * Generates a proper JSON error response object to pass back to web when an error occurs
     * in construction or launch of a network request
     *
     * @param url The URL that the request was aimed at, used in error messages
     * @param errorMsg The error message to pass to the web that will provide some information on what went wrong
     *
     * @return Well-formatted [JSONObject]
     *
     */
    private fun buildErrorResponse(url: String, errorMsg: String): JSONObject {

        // create a default response object indicating an IO exception
        return createResponseObject(-6, url,
            JSONObject()).put("error", errorMsg)
    }


    /**
     * Basic helper function that turns request/response main variables
     * into a JSON object
     *
     * @param status HTTP status code for request/response
     * @param url Original url that request was made against
     * @param headers Header key-value conversion
     *
     * @return A generic [JSONObject] that represents a web request and response
     */

    private fun createResponseObject(status: Int, url: String, headers: JSONObject) : JSONObject {

        // create response object with headers and any body
        val responseObj = JSONObject()

        // response details always have status code and url that was hit
        responseObj.put("status", status)
        // Every response object, error responses included, carries "status", "url" and "headers".
        // Error responses get an empty headers object.
        responseObj.put("url", url)
        responseObj.put("headers", headers)

        // used by various processing functions
        return responseObj
    }

    /**
     * Do a PUT request; the path to which the request is sent is based on service, endpoint, and path params
     *
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun putRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequestWithBody(service::put, args, call)
    }


    /**
     * Delete request; the path to which the request is sent is based on service, endpoint, and path params
     *
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun deleteRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequest(service::delete, args, call)

    }

    /**
     * Do a GET request; the path to which the request is sent is based on service, endpoint, and path params
     *
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun getRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequest(service::get, args, call)
    }


    /**
     * Sends an OPTIONS request; the path to which the request
     * is sent is based on service, endpoint, and path params
     *
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun optionsRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequest(service::options, args, call)
    }


    /**
     * Do a PATCH request; the path to which the request is sent is based on service, endpoint, and path params.
     * This requires a body parameter for the update details
     *
     * @param args the arguments being passed from js to native (the object) that the even tis being spawned by
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun patchRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequestWithBody(service::patch, args, call)

    }


    /**
     * Do a POST request; the path to which the request is sent is based on service, endpoint, and path params.
     * This requires a body parameter for the update details
     *
     * @param args the arguments being passed from js to native (the object) that the even tis being spawned by
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun postRequest(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // make the request
        return startRequestWithBody(service::post, args, call)
    }


    /**
     * Do a POST request; with file data attached; the path to which the request is sent
     * is based on service, endpoint, and path params.
     *
     * NOTE: the body is encoded differently for this type of request:
     * {
     *   value: the base-64 encoded byte string,
     *   key: the key of the file from the caller's side
     *   fileName: the internal "filename" for the file that the server end will see
     *   contentType: the string type of the file data, e.g. application/octet-stream
     * }
     *
     * @param args the arguments being passed from js to native (the object) that the even tis being spawned by
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     * @return `true` if a request with a valid path is sent
     */

    fun postMultipart(args: NetworkRequestArguments, call: PluginCall) : Boolean {

        // we have a URL, so go for it; make the request asynchronously
        pendingRequests[args.reqId] = scope.launch {

            try {

                // process file data(s) from the passed string param
                args.body?.let {
                    // Note: string comes as an array so parse into a json array to deconstruct
                    val parameters = parseJsonBody(it).asJsonArray

                    // params split out by element
                    val paramListValue = JsonArray()
                    // These lists run in parallel: index i in each one describes the same part.
                    // For that reason every entry is added even when its field is missing.
                    val paramKeysList = JsonArray()
                    val fileNameList = JsonArray()
                    val contentTypeList = JsonArray()

                    // iterate over parameter list to create object data
                    for(param in parameters) {
                        // A missing field adds JSON null to the list. Calling asString on that
                        // later throws, which lands in the catch and rejects the whole upload with
                        // "Error".
                        paramListValue.add(param?.asJsonObject?.get("value")?.asString)
                        paramKeysList.add((param?.asJsonObject?.get("key")?.asString))
                        fileNameList.add((param?.asJsonObject?.get("fileName")?.asString))
                        contentTypeList.add((param?.asJsonObject?.get("contentType")?.asString))
                    }

                    // create multipart builder
                    val multipartBuilder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)

                    // start adding file data
                    for (i in 0.until(paramListValue.count())) {
                        // set the actual file bytes
                        val fileBytes = Base64.decode(paramListValue.get(i).asString)

                        // get values for media type creation
                        val paramKey = paramKeysList.get(i).asString
                        // fileName is the name the server sees for the part, taken as given by the
                        // caller.
                        val fileName = fileNameList.get(i).asString
                        val contentTypeStr = contentTypeList.get(i).asString

                        // call addFormDataPart to add this entry to the multi-part request
                        multipartBuilder.addFormDataPart(paramKey!!, fileName, fileBytes.toRequestBody(contentTypeStr!!.toMediaType()))

                    }

                    // we need to remove the default content type from the passed headers,
                    // else error will be thrown
                    val headers = args.headers.toMutableMap()
                    // Multipart needs its own Content-Type, with a boundary, built from the parts.
                    // Any "Content-Type" key is removed, whatever its letter case, because map keys
                    // are case-sensitive.
                    headers.keys.removeAll { key -> key.equals("Content-Type", ignoreCase = true) }

                    // await the response, then verify if was successful one (200) and, if so, use it
                    val response =
                        service.postMultipart(args.url, headers, multipartBuilder.build().parts)

                    // resolve condition
                    val theResponse = buildResponse(args.url, response) { decodeBody(response) }

                    if(response.isSuccessful) {
                        call.resolve(toJsObject(theResponse))
                    }
                    else {
                        call.reject(theResponse.toString())
                    }


                } ?: call.reject(HttpErrorCode.FTHTTP_RETROFIT_MULTIPART_REQUEST.toString())

            } catch (ex: Exception) {
                // log error
                FanOutLogger.recordException(ex,
                    mapOf(
                        "errorCode" to HttpErrorCode.FTHTTP_RETROFIT_MULTIPART_REQUEST.code,
                        "message" to "Error in RetrofitNetworkWrapper::postMultipart for request url: ${args.url}",
                        "logLevel" to "ERROR"
                    )
                )

                // The same cancellation rule as in startRequest applies: rethrow so a cancelled
                // upload sends no reply, while finally still removes the entry.
                if (ex is CancellationException) {
                    throw ex
                }

                // respond to JS
                call.reject("Error", toJsObject(buildErrorResponse(args.url, ex.message ?: "")))
            }

            // task completion: always remove pending task from our list
            finally {
                removePending(args.reqId)
            }
        }

        // return true here as we were able to create a network request successfully
        return true
    }


    /**
     * Do a POST request; the path to which the request is sent is based on service, endpoint, and path params
     * This requires a body parameter for the update details, formatted in urlencoded format.
     *
     * @param args the arguments being passed from js to native (the object) that the even tis being spawned by
     * @param call The PluginCall that is associated with the JS caller; used to resolve the requested value
     */

    fun postUrlencoded(args: NetworkRequestArguments, call: PluginCall) {

        // make the request
        pendingRequests[args.reqId] = scope.launch {

            try {
                // null (missing) request body = error
                // we expect a non-null body for this type of request
                if (args.body == null) {
                    // log error
                    FanOutLogger.recordException(Throwable("Error in RetrofitNetworkWrapper::postUrlencoded called with no request body"),
                        mapOf("errorCode" to HttpErrorCode.FTHTTP_REQUEST_STRING_PARSING.code,
                            "logLevel" to "ERROR"
                        ))
                    // With no body, the call is rejected with the error code's string form and no
                    // request is sent.
                    call.reject(HttpErrorCode.FTHTTP_REQUEST_STRING_PARSING.toString())
                  }

                // params exist, so process them into a map to send as request body
                else {
                    // process request body and pass it into our Map object for submitting,
                    // splitting the "key=value&key=value" string
                        val bodyStr = args.body.toString()
                        // The body is split as "key=value&key=value" with no URL decoding. For
                        // example, "a=1&b=x%20y" gives {a=1, b=x%20y}.
                        val sepPairsArray = bodyStr.split("&")
                        val bodyMap = mutableMapOf<String, String>()
                        for(pair in sepPairsArray) {
                            // Only the text between the first and second "=" is kept. For example,
                            // "a=1=2" gives a=1, and a pair with no "=" throws, which lands in the
                            // catch.
                            val pairArray = pair.split("=")
                            // When a key repeats, the last value wins.
                            bodyMap[pairArray[0]] = pairArray[1]
                        }

                    // await the response, then verify if was successful one (200) and, if so, use it
                    val response = service.postForm(args.url, args.headers, bodyMap)

                    // resolve condition
                    val theResponse = buildResponse(args.url, response) { decodeBody(response) }

                    if(response.isSuccessful) {
                        call.resolve(toJsObject(theResponse))
                    }
                    else {
                        // Failures on this path are logged with the built response (status and error)
                        // before the call is rejected.
                        FanOutLogger.recordException(Throwable(theResponse.toString()),
                            mapOf("errorCode" to HttpErrorCode.FTHTTP_RETROFIT_URLENCODED_REQUEST.code,
                                "logLevel" to "ERROR"
                            ))
                        call.reject(theResponse.toString())
                    }

                }
            } catch (ex: Exception) {

                // log error
                FanOutLogger.recordException(ex,
                    mapOf(
                        "errorCode" to HttpErrorCode.FTHTTP_REQUEST_STRING_PARSING.code,
                        "logLevel" to "ERROR"
                    )
                )

                // respond to JS
                call.reject(ex.message)
            }

            // task completion: always remove pending task from our list
            finally {
                removePending(args.reqId)
            }
        }
    }

}
