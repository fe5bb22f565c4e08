/*
 * Wraps the intercept screen's ui model, which starts as Idle.
 */
package app.totp

data class TotpInterceptState(val uiModel: TotpInterceptUiModel = TotpInterceptUiModel.Idle)
