/*
 * Wraps a failed call's throwable and turns it into a FAILURE StatusDetails, parsing a Retrofit
 * HTTP error body as JSON and falling back to fixed 5000-coded entries when reading or parsing
 * fails; isRetryable separates server and network failures from client errors.
 */
package app.status2

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import customer.mapping.toStatusDetails
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import retrofit2.HttpException

data class ErrorsException(val exception: Throwable) : Throwable(exception) {

    val httpException: HttpException? get() = exception as? HttpException


    fun toFailureResult(): StatusDetails {

        return try {
            // Null when the cause is not an HttpException or has no error body, which yields
            // FAILURE with an empty detail list; string() consumes the body, so it can be read
            // only once.
            val errorResponse = httpException
                ?.response()
                ?.errorBody()
                ?.string()
                ?.let { body ->
                    gson.fromJson(body, StatusResponse::class.java)
                }

            StatusDetails(
                status = ResultStatus.FAILURE,
                details = errorResponse?.toStatusDetails()?.details  ?: emptyList(),
            )
        } catch (_: JsonSyntaxException) {

            // A body that is not valid JSON for StatusResponse, even with lenient parsing, lands
            // here.
            StatusDetails(
                status = ResultStatus.FAILURE,
                details = listOf(
                    jsonParsingError
                )
            )
        } catch (e: Exception) {

            // Coroutine cancellation must keep propagating rather than become a failure result.
            if (e is CancellationException) throw e


            // Keeps unknownError's code, source and 500 status but swaps in the class name and
            // message, e.g. IOException "closed" gives title "IOException", detail "closed".
            val title = e::class.java.simpleName
            val description = e.message ?: "An unknown error occurred"

            StatusDetails(
                status = ResultStatus.FAILURE,
                details = listOf(
                    unknownError.copy(title = title, detail = description)
                )
            )
        }
    }

    /**
     * Any non-HTTP throwable counts as retryable; HTTP 503 does, 404 does not.
     */
    fun isRetryable() =
        exception !is HttpException || exception.code() >= 500

    companion object {
        /**
         * Lenient mode accepts loosely formed JSON before falling back to jsonParsingError.
         */
        private val gson = Gson().newBuilder()
            .setLenient()
            .create()

        private val unknownError = StatusDetail(
            code = "5000",
            title = "Unknown Error",
            detail = "An unknown error has occurred",
            source = ErrorsException::class.simpleName.orEmpty(),
            status = HttpURLConnection.HTTP_INTERNAL_ERROR.toString()
        )

        private val jsonParsingError = StatusDetail(
            code = "5000",
            title = "Json Parsing Error",
            detail = "Invalid errorBody from server",
            source = ErrorsException::class.simpleName.orEmpty(),
            status = HttpURLConnection.HTTP_INTERNAL_ERROR.toString()
        )
    }
}
