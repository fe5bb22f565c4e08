package app.auth

/**
 * The identity-verification settings a host app may pass to initialize; ZalviTorConfig carries
 * them for the flows.
 */
class IdVerificationConfig
