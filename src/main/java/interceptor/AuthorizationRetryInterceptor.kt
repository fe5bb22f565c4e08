/*
 * Sends the request once through the chain. When the result is a ResponseFailure whose a() is 401,
 * it asks the AuthorizationHandler for a fresh token, based on the one already sent, and resends
 * with the new Authorization header.
 */
package interceptor

import com.moengage.core.internal.rest.ResponseFailure
import device.authorization.AuthorizationHandler
import java.security.InvalidKeyException
import rest.InterceptedRequest
import rest.InterceptedResponse
import rest.NetworkRequestBuilder

/**
 * this interceptor will check for the unauthorised(401) response and then it will retry the network
 * call with authorization. This will retry only once.
 *
 */
internal class AuthorizationRetryInterceptor(
    private val authorizationHandler: AuthorizationHandler
) : Interceptor {

    private val logTag: String = "Core_RestClient_AuthorizationRetryInterceptor"

    @Throws(InvalidKeyException::class)
    override fun intercept(chain: Chain): InterceptedResponse {
        chain.log(logTag, "intercept(): Will Retry to authorize request if required ")
        val interceptedRequest = chain.request()
        val interceptedResponse = chain.proceed(interceptedRequest).response

        // With no Authorization header this is null, and a header without the Bearer prefix is
        // passed on unchanged.
        val currentToken = interceptedRequest.request.headers["Authorization"]?.removePrefix("Bearer ")

        if (interceptedResponse is ResponseFailure && interceptedResponse.a() == 401) {
            // unauthorised request failure, proceed to get new token
            chain.log(logTag, "intercept(): API Unauthorised response, try to authorize device")
            // If no new token comes back, the original 401 failure is returned without a second
            // call.
            val newToken = authorizationHandler.authorizeDeviceIfRequired2(currentToken)
                ?: return InterceptedResponse(interceptedResponse)

            val builder = NetworkRequestBuilder(interceptedRequest.request)
                .addHeader("Authorization", "Bearer $newToken")
            // The retry request carries the earlier failure alongside the rebuilt request.
            return chain.proceed(InterceptedRequest(builder.build(), interceptedResponse))
        }
        return InterceptedResponse(interceptedResponse)
    }
}
