package id

/**
 * Pairs the session id with the enrollment response to be verified.
 */
internal class EnrollmentVerifyRequest(val sessionId: String, val enrollmentResponse: String)
