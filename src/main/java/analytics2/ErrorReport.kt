package analytics2

/**
 * Reports a [throwable] to [logger], or to
 * [AnalyticsModule.logger] when [logger] is null. Returns the [Result]
 * of reporting the error.
 *
 * @return [Result<Unit>] success if the exception was successfully
 * logged
 * @return [Result<Unit>] failure if the exception can not be
 * logged, with the exception thrown while logging
 *
 * @see logThrowable()
 *
 * ### Usage example
 *
 * ```kotlin
 * suspend fun fetchProductsStats() {
 *   try {
 *     repository.stats()
 *   } catch (exception: Exception) {
 *     reportThrowable(exception)
 *       .onSuccess {
 *         // Exception successfully logged
 *       }
 *       .onFailure {
 *         // Failed to log the exception
 *       }
 *   }
 * }
 * ```
 */
fun reportThrowable(
    throwable: Throwable,
    logger: Logger? = null
): Result<Unit> = runCatching { (logger ?: AnalyticsModule.logger).error("", "", throwable) }
