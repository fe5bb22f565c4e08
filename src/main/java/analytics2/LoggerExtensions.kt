package analytics2

/**
 * Logs [throwable] with an empty tag and message.
 */
fun Logger.logThrowable(
    throwable: Throwable
) = error("", "", throwable)
