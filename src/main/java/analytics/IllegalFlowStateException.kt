package analytics

/** A sign-in flow reached a state it does not handle; logged with the flow's error code. */
class IllegalFlowStateException(message: String?, cause: Throwable? = null) : IllegalStateException(message, cause) {
    constructor(cause: Throwable?) : this(cause?.toString(), cause)
}

/** A sign-in call failed; wraps the failure that was logged. */
class ZalviTorException(cause: Throwable?) : RuntimeException(cause)
