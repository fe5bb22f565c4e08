/*
 * Converts any wrapped throwable into a failure ErrorStatus. For a Retrofit HttpException, the
 * error body is parsed with a lenient Gson into ErrorResponse, and its mapped errors become the
 * list. Malformed JSON gives the fixed parsing error, and any other exception gives a copy of the
 * unknown error titled with its class name, while cancellation is rethrown.
 */
package app.address

import app.errors.model.ErrorResponse
import app.errors.model.ResultStatus
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import mapping2.toErrorStatus
import retrofit2.HttpException
import java.util.concurrent.CancellationException

data class ErrorsException(
    private val exception: Throwable,
    val customerType: ProductLine? = null,
) : Throwable(exception) {

    val httpException: HttpException?
        get() = (exception as? HttpException)

    fun toResult(): ErrorStatus =
        try {
            val response = httpException?.response()?.errorBody()?.string()
            // With a non-HTTP cause the response is null, so Gson returns null and the result
            // carries an empty error list.
            val errorResponse = gson.fromJson(response, ErrorResponse::class.java)
            ErrorStatus(ResultStatus.FAILURE, errorResponse?.toErrorStatus()?.errors.orEmpty())
        } catch (e: JsonSyntaxException) {
            ErrorStatus(ResultStatus.FAILURE, listOf(jsonParsingError))
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not reported as a failure.
            if (e is CancellationException) throw e
            ErrorStatus(
                ResultStatus.FAILURE, listOf(
                    unknownError.copy(
                        title = e::class.java.simpleName,
                        detail = e.message ?: "An unknown error occurred"
                    )
                )
            )
        }

    companion object {
        private val gson: Gson = Gson().newBuilder().setLenient().create()
        private val unknownError =
            ApiError("5000", "Unknown Error", "An unknown error has occurred", "ErrorsException", "500")
        private val jsonParsingError =
            ApiError(
                "5000",
                "Json Parsing Error",
                "Invalid errorBody from server",
                "ErrorsException",
                "500"
            )
    }
}
