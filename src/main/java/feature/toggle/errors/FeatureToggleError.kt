/*
 * Maps each feature-toggle failure kind to a fixed string code, covering setup, initialization and
 * its timeout, flag lookup, context update, connection and internal failures.
 */
package feature.toggle.errors

internal enum class FeatureToggleError(
    val code: String,
) {
    FTFEATURE_NOT_SETUP("ft-feature-toggle-setup-error"),
    FTFEATURE_NOT_INITIALIZED("ft-feature-toggle-initialize-error"),
    FTFEATURE_FLAG_NOT_FOUND("ft-feature-toggle-get-flag-value-error"),
    FTFEATURE_FLAG_CONEXT_NOT_FOUND("ft-feature-toggle-update-context-error"),
    FTFEATURE_CONNECTION_FAILURE("ft-feature-toggle-connection-failure"),
    FTFEATURE_INTERNAL_FAILURE("ft-feature-toggle-internal-failure"),
    FTFEATURE_INITIALIZE_TIMEOUT("ft-feature-toggle-initialize-timeout-error"),
}
