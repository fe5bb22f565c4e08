/*
 * Holds where an event happened and what invoked it.
 */
package app.assistant

/**
 * Invocation defaults to OTHER rather than null, though null is still allowed.
 */
data class InvocationData(
    val eventLocation: String? = null,
    val eventInvocation: QuestionSource? = QuestionSource.OTHER
)
