/*
 * Returns one shared empty stack-trace array instead of allocating new ones.
 */
package app.exceptions

fun getEmptyStackTrace(): Array<StackTraceElement> = EMPTY_STACK_TRACE

private val EMPTY_STACK_TRACE: Array<StackTraceElement> = emptyArray()
