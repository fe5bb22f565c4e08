/*
 * Holds fixed human-readable texts for flag retrieval, context update, initialization and
 * initialization-timeout failures.
 */
package feature.toggle.errors

internal enum class FeatureToggleMessage(
    val message: String,
) {
    FTFEATURE_RETRIEVE_FLAG_ERROR("Error retrieving launch darkly for flag"),
    FTFEATURE_UPDATE_CONTEXT_ERROR("Error updating launch darkly context"),
    FTFEATURE_INTITIALIZE_ERROR("Error during initialize"),
    FTFEATURE_INITIALIZE_TIMEOUT_ERROR("Timeout during initialize"),
}
