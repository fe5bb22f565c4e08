/*
 * Lists the three intercept screen states, and TotpInterceptState starts in Idle.
 */
package app.totp

sealed class TotpInterceptUiModel {
    object Waiting : TotpInterceptUiModel()
    object Idle : TotpInterceptUiModel() // Default
    object Intercepted : TotpInterceptUiModel()
}
