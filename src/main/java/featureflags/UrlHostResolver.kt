package featureflags

import app.endpoint.ServiceHost

object UrlHostResolver {
    /**
     * Replaces the hostname in the given [originalUrl] with the corresponding host based on the
     * provided [environment]. This function supports replacing hostnames found in a list of
     * [ServiceHost] enums.
     *
     * @param originalUrl The URL string that needs to have its hostname replaced.
     * @param environment The environment for which the URL host should be resolved (e.g., "prod", "testing").
     * @param logger A function for logging issues encountered during the replacement process.
     * Defaults to a no-op logger, but can be customized as needed.
     * @return The URL with the replaced hostname, or the original URL if no replacement was made.
     */
    fun replaceHostname(originalUrl: String, environment: String, logger: (String) -> Unit = {}): String {
        // Retrieve the first matching service host from the list.
        // This assumes that `ServiceHost` is an enum, and `label` is the common property among its entries.
        val serviceHost = ServiceHost.entries.firstOrNull { originalUrl.contains(it.label) }

        // If no match is found, return the original URL unchanged.
        return serviceHost?.let {
            // Extract the URL path after the matched host label.
            val urlPath = originalUrl.substringAfter(it.label)

            // Resolve the appropriate environment-specific hostname.
            val replacementHost = when (environment.lowercase()) {
                "prod", "production" -> it.productionHost
                "xq1", "xqa", "testing", "uat", "test" -> it.qaHost
                else -> {
                    // Invalid environment: Log the error and return a fallback format for the URL.
                    logger("Environment not set correctly. ResourceHostname ${it.name} could not be replaced")
                    return "{${it.name}}$urlPath"
                }
            }

            // Construct the final URL with the protocol, replaced host, and the remaining path.
            "https://$replacementHost$urlPath"
        } ?: originalUrl // If no host match was found, return the original URL.
    }
}
