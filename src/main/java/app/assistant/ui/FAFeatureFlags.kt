/*
 * Holds feature checks as lambdas, so each is evaluated when called.
 */
package app.assistant.ui

private data class FAFeatureFlags(
    val isFAFIEnabledUser: () -> Boolean,
    val isFDSEnabled: () -> Boolean,
)
