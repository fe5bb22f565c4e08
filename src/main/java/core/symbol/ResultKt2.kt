/*
 * Unwraps a Result and maps a failure's exception to a fallback value.
 */
package core.symbol

import result.Result

fun <O> Result<O>.getOrElse(default: (Throwable) -> O): O =
    when (this) {
        is Result.Success -> this.value
        is Result.Failure -> default(exception)
    }
