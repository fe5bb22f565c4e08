/*
 * Bundles the session, registration request, ids, user name and context that start a registration.
 */
package id

class RegistrationInitRequest(
    val sessionId: String,
    val registrationRequest: String,
    val registrationRequestId: String,
    val resetId: String,
    val userName: String,
    val context: String
)
