/*
 * Extensions on Retrofit responses that wrap success in a Result and throw an ApiError otherwise;
 * toApiError builds that error from the status code, message and an ErrorsException wrapping an
 * HttpException.
 */
package app.network

import app.api.ApiError
import app.status2.ErrorsException
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.toApiError(): ApiError {
    // Cancellation is rethrown so coroutine cancellation still propagates.
    return try {
        ApiError(
            code = code(),
            message = message(),
            apiResponse = ErrorsException(HttpException(this)).toFailureResult()
        )
    } catch (ex: Exception) {
        // Fall back to an error with all default values if the response can't be parsed
        if (ex is CancellationException) throw ex else ApiError()
    }
}

fun Response<Unit>.requireSuccess(): Result<Unit> =
    if (this.isSuccessful) {
        Result.success(Unit)
    } else {
        // Failures are thrown, never returned as Result.failure, so callers must catch ApiError.
        throw toApiError()
    }

fun <T> Response<T>.getBodyOrThrow(): Result<T> =
    if (this.isSuccessful) {
        // Requires a successful response to carry a non-null body.
        Result.success(body()!!)
    } else {
        throw toApiError()
    }
