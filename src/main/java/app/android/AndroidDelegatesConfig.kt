/*
 * Holds factories for activity and fragment delegates, and an error handler that drops errors
 * unless one is supplied.
 */
package app.android

data class AndroidDelegatesConfig(
    val defaultActivityDelegates: List<() -> AndroidLifecycleCallbacks> = emptyList(),
    val defaultFragmentDelegates: List<() -> Any> = emptyList(),
    val errorHandler: (Throwable) -> Unit = ::ignoreError,
)

private fun ignoreError(it: Throwable) {}
