/*
 * Exception carrying an SDK error code and optional authenticator aaid.
 */
package auth2

class FingerprintException(val code: Int, message: String?, val aaid: String?) : IllegalStateException(message)
