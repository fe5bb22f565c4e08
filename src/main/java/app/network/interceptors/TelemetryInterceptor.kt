/*
 * Logs telemetry around each network call: one initiated event before the request proceeds and one
 * outcome event after it. Both events share a random request ID so they can be paired. Responses
 * are returned unchanged and exceptions are rethrown, so the interceptor only observes the call.
 */
package app.network.interceptors

import app.logging.Logger
import com.solberia.cognitive.sdk.models.internal.log.TelemetryLog
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.UUID

class TelemetryInterceptor(private val logging: Logger): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestId = UUID.randomUUID().toString()
        var initialRequest = chain.request()
        try{
            logging.telemetry(
                TelemetryLog(
                    eventType = "NetworkRequestInitiated",
                    requestID = requestId,
                    route = initialRequest.url.toString()
                ))

            val response = chain.proceed(initialRequest)
            val status = response.code
            // isSuccessful is true only for codes 200 to 299. A 404 or 500 is logged as
            // NetworkResponseError with its code but is still returned to the caller, not thrown.
            return if(!response.isSuccessful){
                logging.telemetry(
                    TelemetryLog(
                        eventType = "NetworkResponseError",
                        requestID = requestId,
                        route = initialRequest.url.toString(),
                        responseCode = status
                    ))
                response
            }else{
                logging.telemetry(
                    TelemetryLog(
                        eventType = "NetworkResponseReceived",
                        requestID = requestId,
                        route = initialRequest.url.toString(),
                        responseCode = status
                    ))
                response
            }

        }catch (e: Exception){
            // No response exists here, so neither event carries a response code. Timeouts get
            // their own event type, and every other exception is logged as NetworkResponseError.
            if (e is SocketTimeoutException) {
                logging.telemetry(
                    TelemetryLog(
                        eventType = "NetworkConnectionTimeout",
                        requestID = requestId,
                        route = initialRequest.url.toString(),
                    ))
            }else{
                logging.telemetry(
                    TelemetryLog(
                        eventType = "NetworkResponseError",
                        requestID = requestId,
                        route = initialRequest.url.toString(),
                    ))
            }
            // Rethrowing keeps the original failure visible to the caller after it has been
            // logged.
            throw e
        }
    }
}
