/*
 * Adds bearer-token headers to requests that need auth before passing them down the chain. It ends
 * the call early with a local 401 ResponseFailure when the AuthorizationHandler refuses or has no
 * token.
 */
package interceptor

import com.moengage.core.internal.rest.ResponseFailure
import device.authorization.AuthorizationHandler
import java.security.InvalidKeyException
import rest.InterceptedRequest
import rest.InterceptedResponse
import rest.NetworkRequestBuilder

internal class AuthorizationInterceptor(private val authorizationHandler: AuthorizationHandler) :
    Interceptor {
    private val logTag = "Core_RestClient_AuthorizationInterceptor"

    @Throws(InvalidKeyException::class)
    override fun intercept(chain: Chain): InterceptedResponse {
        chain.log(logTag, "intercept(): Will try to authorize request ")
        // Requests proceed only when isValidationDeferred() returns true; otherwise no network
        // call is made.
        if (!authorizationHandler.isValidationDeferred()) {
            chain.errorLog(logTag, "intercept(): Device authorization failed in current session ")
            return InterceptedResponse(
                ResponseFailure(401, "Device authorization failed in current session")
            )
        }

        val interceptedRequest: InterceptedRequest = chain.request()
        // The builder starts from the original request, so every path below sends the builder's
        // result, with or without added headers.
        val builder: NetworkRequestBuilder = NetworkRequestBuilder(interceptedRequest.request)
        chain.log(
            logTag, "intercept(): authentication required? = " + interceptedRequest.request
                .isAuthRequired()
        )
        if (interceptedRequest.request.isAuthRequired()) {
            // A null token ends the call with a 401 failure before anything is sent.
            val token = authorizationHandler.getToken2()

                ?: return InterceptedResponse(
                    ResponseFailure(
                        401,
                        "Authorization Token can't be null"
                    )
                )
            // AuthorizationRetryInterceptor reads this token back from the Authorization header by
            // stripping the Bearer prefix.
            builder.addHeader("MOENGAGE-AUTH-VERSION", "v1").addHeader(
                "Authorization",
                "Bearer $token"
            )

        }

        return chain.proceed(InterceptedRequest(builder.build()))
    }
}
