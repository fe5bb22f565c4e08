package app.theme2

import app.theme.DefaultTokens

/**
 * regularMeasuringTokens refers to app.theme.DefaultTokens, not to TokenDefaults in this package.
 */
val regularMeasuringTokens = DefaultTokens

val compactMeasuringTokens = TokenDefaults
