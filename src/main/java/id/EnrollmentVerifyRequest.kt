/*
 * Pairs a session id with an enrollment response for verification.
 */
package id

class EnrollmentVerifyRequest(val sessionId: String, val enrollmentResponse: String)
