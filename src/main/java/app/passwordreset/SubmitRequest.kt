/*
 * Groups the identity fields that one `submitRequest` call sends.
 */
package app.passwordreset

data class SubmitRequest(
    val firstName: String,
    val lastName: String,
    val dob: String,
    val ssn: String,
)
