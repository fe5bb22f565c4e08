/*
 * The username part of NURStateFlow, which starts empty before any input.
 */
package app.enrollment.login

data class NURUserInformation(
    val userName: String = "",
)
