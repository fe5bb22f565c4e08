/*
 * Sends a request through the chain using the current authority, swapping it for the
 * AuthorityHandler's next authority when it is blocked. When the response is the failure code
 * marked below, the interceptor blocks that authority and resends with the next one. This repeats
 * until a response is not that failure or the handler has no authority left.
 */
package interceptor

import com.moengage.core.internal.rest.ResponseFailure
import java.security.InvalidKeyException
import rest.AuthorityHandler
import rest.InterceptedRequest
import rest.InterceptedResponse
import utils.UrlBuilder

internal class AuthorityRetryInterceptor(
    private val authorityHandler: AuthorityHandler
) : Interceptor {

    private val logTag = "Core_RestClient_AuthorityRetryInterceptor"

    @Throws(InvalidKeyException::class)
    override fun intercept(chain: Chain): InterceptedResponse {
        chain.log(logTag, "intercept(): ")
        // A null authority skips the loop entirely, and that is the only way the final
        // defaultResponse is reached, since every pass through the loop either returns or
        // continues with a non-null authority.
        var authority: String? = chain.request().request.url.authority
        while (authority != null) {
            if (authorityHandler.isAuthorityBlocked(authority)) {
                chain.log(logTag, "intercept(): $authority is blocked")
                // The replacement may be null, in which case the request goes out unchanged below.
                authority = authorityHandler.nextAuthority()
            }
            val response = if (authority != null) {
                chain.log(logTag, "intercept(): switching authority to $authority")
                val request = chain.request()
                    .request
                    .copy(
                        url = UrlBuilder.replaceAuthority(
                            chain.request()
                                .request.url, authority
                        )
                    )
                chain.proceed(InterceptedRequest(request))
            } else {
                chain.log(
                    logTag,
                    "intercept(): authority is null, proceeding with default request"
                )
                chain.proceed(chain.request())
            }
            // -1200 marks a failure caused by the current authority; try the next one
            if (response.response is ResponseFailure && (response.response as ResponseFailure).a() == -1200) {
                if (authority != null) {
                    // Blocking only happens when an authority was in use, so a failed send on the
                    // original URL after a null authority blocks nothing.
                    authorityHandler.blockAuthority(authority)
                }
                authority = authorityHandler.nextAuthority()
                if (authority == null) {
                    chain.log(logTag, "intercept(): no other non blocked authority available")
                    return response
                }
            } else {
                return response
            }
        }
        return chain.defaultResponse()
    }
}
