package app.theme2

import app.theme.DefaultTokens

/**
 * shapes refers to app.theme.DefaultTokens, not to TokenDefaults in this package.
 */
val shapes = DefaultTokens

val tokens = TokenDefaults
