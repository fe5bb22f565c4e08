/*
 * Immutable value holding a FIDO request, content and an optional response code.
 */
package authentication

data class VeldeNorModel(
    val fidoRequest: String,
    val content: String,
    val responseCode: Int?
)
