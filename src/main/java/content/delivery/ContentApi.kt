/*
 * Retrofit service that POSTs a content request and parses the reply into a ContentApiModel; the
 * URL and headers can be overridden per call.
 */
package content.delivery

import contentapi.ContentApiModel
import contentapi.ContentInput
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ContentApi {
    @POST
    suspend fun fetchContentV1(
        @Url url: String = ContentEndpoints.url,
        @Body body: ContentInput,
        @HeaderMap headers: Map<String, String> = emptyMap(),
    ): ContentApiModel
}
