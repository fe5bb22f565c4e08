/*
 * Display toggles: both password fields start masked and the learn-more section starts hidden.
 */
package app.enrollment.login

data class NURUtil(
    val isMasked: Boolean = true,
    val isMasked2: Boolean = true,
    val showLearnMFA: Boolean = false
)
